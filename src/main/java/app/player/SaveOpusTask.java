package app.player;

import engine2.Engine2;

import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;

public final class SaveOpusTask implements Runnable {

	@Override
	public final void run() {
		try {
			// lets the compiler accept the IOException handler below
			if (false) {
				throw new IOException();
			}
			Engine2.quickSavePcmToOpus(AudioEnginePlugin.getPcmBuffer(plugin), audioPath);
		} catch (IOException exception) {
			exception.printStackTrace();
			// The buffer is kept, so a later save can still write it.
			plugin.getActivity().runOnUiThread(() -> result.error("", exception.toString(), ""));
			return;
		}
		// Runs only after a save that did not throw, so the buffer is emptied before success is
		// replied with audioPath.
		AudioEnginePlugin.setPcmBuffer(plugin, new byte[0]);
		plugin.getActivity().runOnUiThread(new ResultSuccessTask(this));
	}

	public final AudioEnginePlugin plugin;
	public final String audioPath;
	public final MethodChannel.Result result;

	public SaveOpusTask(AudioEnginePlugin plugin, String audioPath, MethodChannel.Result result) {
		this.plugin = plugin;
		this.audioPath = audioPath;
		this.result = result;
	}
}
