/*
 * Once the player is prepared, queues a started event for playerId on the UI thread, then starts
 * playback.
 */
package app.player;

import android.media.MediaPlayer;

public final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {

	@Override
	public final void onPrepared(MediaPlayer mediaPlayer) {
		this.plugin.getActivity().runOnUiThread(new PlaybackPreparedSender(this));
		// start is valid only after preparation, which is why it is called from this callback.
		this.player.start();
	}

	public final MediaPlayer player;
	public final AudioEnginePlugin plugin;
	public final boolean looping;
	public final String playerId;

	public PlaybackPreparedListener(MediaPlayer player, AudioEnginePlugin plugin, boolean looping, String playerId) {
		this.player = player;
		this.plugin = plugin;
		this.looping = looping;
		this.playerId = playerId;
	}
}
