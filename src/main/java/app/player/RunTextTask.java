package app.player;

import engine2.Engine2;
import engine2.VadResult;

import io.flutter.plugin.common.MethodChannel;

/**
 * Passes the chat model, star id and input to runText and posts exactly one reply: the result map, or an error when
 * the result is null.
 */
public final class RunTextTask implements Runnable {

	@Override
	public final void run() {
		VadResult vadResult = Engine2.runText(chatModel, starId, input);
		if (vadResult != null) {
			this.plugin.getActivity().runOnUiThread(new VadSuccessTask(this, vadResult));
		} else {
			this.plugin.getActivity().runOnUiThread(new VadErrorTask(this));
		}

	}

	public final AudioEnginePlugin plugin;
	public final String chatModel;
	public final String starId;
	public final String input;
	public final MethodChannel.Result result;

	public RunTextTask(AudioEnginePlugin plugin, String chatModel, String starId, String input, MethodChannel.Result result) {
		this.plugin = plugin;
		this.chatModel = chatModel;
		this.starId = starId;
		this.input = input;
		this.result = result;
	}
}
