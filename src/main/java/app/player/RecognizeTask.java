/*
 * Passes audioPath to Engine2.asr on the thread that runs it. It then posts a RecognizeReplyTask
 * carrying the returned text to the UI thread, where the channel result is answered.
 */
package app.player;

import engine2.Engine2;

import io.flutter.plugin.common.MethodChannel;

public final class RecognizeTask implements Runnable {

	@Override
	public final void run() {
		String txt = Engine2.asr(audioPath);
		plugin.getActivity().runOnUiThread(new RecognizeReplyTask(this, txt));
	}

	public final AudioEnginePlugin plugin;
	public final String audioPath;
	public final MethodChannel.Result result;

	public RecognizeTask(AudioEnginePlugin plugin, String audioPath, MethodChannel.Result result) {
		this.plugin = plugin;
		this.audioPath = audioPath;
		this.result = result;
	}
}
