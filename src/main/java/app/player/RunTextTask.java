package app.player;

import engine2.Engine2;
import engine2.VadResult;

import io.flutter.plugin.common.MethodChannel;

/**
 * Passes the three texts to runText and posts exactly one reply: the result map, or an error when
 * the result is null.
 */
public final class RunTextTask implements Runnable {

	@Override
	public final void run() {
		VadResult vadResult = Engine2.runText(textOne, textTwo, textThree);
		if (vadResult != null) {
			this.plugin.getActivity().runOnUiThread((Runnable) (new VadSuccessTask(this, vadResult)));
		} else {
			this.plugin.getActivity().runOnUiThread((Runnable) (new VadErrorTask(this)));
		}

	}

	public final AudioEnginePlugin plugin;
	public final String textOne;
	public final String textTwo;
	public final String textThree;
	public final MethodChannel.Result result;

	public RunTextTask(AudioEnginePlugin plugin, String textOne, String textTwo, String textThree, MethodChannel.Result result) {
		this.plugin = plugin;
		this.textOne = textOne;
		this.textTwo = textTwo;
		this.textThree = textThree;
		this.result = result;
	}
}
