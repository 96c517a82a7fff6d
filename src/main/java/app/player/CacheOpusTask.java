/*
 * Looks up cached Opus info for audioPath on the thread that runs it. It then answers the channel
 * result on the UI thread with one of two posted tasks: an error task when the lookup returns
 * null, or a success task carrying a map.
 */
package app.player;

import engine2.Engine2;
import engine2.VoiceInfo;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class CacheOpusTask implements Runnable {

	@Override
	public final void run() {
		VoiceInfo opusInfo = Engine2.getCacheOpusInfo(audioPath);
		// Replies go through runOnUiThread because Flutter channel results are answered on the
		// platform main thread.
		if (opusInfo == null) {
			this.plugin.getActivity().runOnUiThread(new CacheOpusErrorTask(this));
		} else {
			HashMap maps = new HashMap();

			String path = opusInfo.getFilePath();

			// A null filePath makes this check throw IllegalStateException, so no reply is posted
			// in that case.
			Intrinsics.checkExpressionValueIsNotNull(path, "voiceInfo.filePath");
			maps.put("filePath", path);
			maps.put("duration", opusInfo.getDuration());
			this.plugin.getActivity().runOnUiThread(new CacheOpusSuccessTask(this, maps));
		}
	}

	public final AudioEnginePlugin plugin;
	public final String audioPath;
	public final MethodChannel.Result result;

	public CacheOpusTask(AudioEnginePlugin plugin, String audioPath, MethodChannel.Result result) {
		this.plugin = plugin;
		this.audioPath = audioPath;
		this.result = result;
	}
}
