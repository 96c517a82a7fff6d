/*
 * Answers the pending VoiceInfoTask result with the filePath and duration map that task built.
 * VoiceInfoTask posts this to the UI thread.
 */
package app.player;

import java.util.HashMap;

public final class VoiceSuccessTask implements Runnable {

	@Override
	public final void run() {
		VoiceSuccessTask.this.outer.result.success(VoiceSuccessTask.this.map);
	}

	public final VoiceInfoTask outer;
	public final HashMap map;

	public VoiceSuccessTask(VoiceInfoTask voiceInfoTask, HashMap map) {
		this.outer = voiceInfoTask;
		this.map = map;
	}
}
