/*
 * Asks Engine2.opusDuration for the duration of audioPath on the thread that runs it. It then
 * posts a DurationSuccessTask to the UI thread, where the channel result is answered. The reply is
 * always success unless the engine call throws.
 */
package app.player;

import engine2.Engine2;

import io.flutter.plugin.common.MethodChannel;

public final class OpusDurationTask implements Runnable {

	@Override
	public final void run() {
		long duration = Engine2.opusDuration(audioPath);
		this.plugin.getActivity().runOnUiThread(new DurationSuccessTask(this, duration));
	}

	public final AudioEnginePlugin plugin;
	public final String audioPath;
	public final MethodChannel.Result result;

	public OpusDurationTask(AudioEnginePlugin plugin, String audioPath, MethodChannel.Result result) {
		this.plugin = plugin;
		this.audioPath = audioPath;
		this.result = result;
	}
}
