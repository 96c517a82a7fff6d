/*
 * Fetches voice info for audioPath through Engine2.getVoice on the thread that runs this task. It
 * copies filePath and duration into a map and posts a VoiceSuccessTask carrying that map to the UI
 * thread, where the result is answered.
 */
package app.player;

import engine2.Engine2;
import engine2.VoiceInfo;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class VoiceInfoTask implements Runnable {

	@Override
	public final void run() {
		VoiceInfo voiceInfo = Engine2.getVoice(audioPath);

		HashMap<String,Object> maps = new HashMap();

		// A null VoiceInfo makes this check throw IllegalStateException before any reply is
		// posted.
		Intrinsics.checkExpressionValueIsNotNull(voiceInfo, "voiceInfo");
		String path = voiceInfo.getFilePath();

		Intrinsics.checkExpressionValueIsNotNull(path, "voiceInfo.filePath");
		maps.put("filePath", path);
		maps.put("duration", voiceInfo.getDuration());

		this.plugin.getActivity().runOnUiThread(new VoiceSuccessTask(this, maps));
	}

	public final AudioEnginePlugin plugin;
	public final String audioPath;
	public final MethodChannel.Result result;

	public VoiceInfoTask(AudioEnginePlugin plugin, String audioPath, MethodChannel.Result result) {
		this.plugin = plugin;
		this.audioPath = audioPath;
		this.result = result;
	}
}
