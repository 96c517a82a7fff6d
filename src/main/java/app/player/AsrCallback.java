/*
 * Engine callback that plays the reported file name as an Opus file through the plugin, passing
 * true.
 */
package app.player;

import engine2.CallBackResult;

public final class AsrCallback implements CallBackResult {

	@Override
	public final void result(String fileName) {
		AudioEnginePlugin.playOpusFile(plugin, fileName, true);
	}

	public final AudioEnginePlugin plugin;

	public AsrCallback(AudioEnginePlugin plugin) {
		this.plugin = plugin;
	}
}
