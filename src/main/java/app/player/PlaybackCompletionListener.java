/*
 * When playback ends, queues a stopped event for playerId on the UI thread, then stops and
 * releases the player.
 */
package app.player;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		this.plugin.getActivity().runOnUiThread(new PlaybackCompleteSender(this));
		this.player.stop();
		// After release this MediaPlayer cannot be used again, so any later playback needs a new
		// instance.
		this.player.release();
	}

	public final MediaPlayer player;
	public final AudioEnginePlugin plugin;
	public final boolean looping;
	public final String playerId;

	public PlaybackCompletionListener(MediaPlayer player, AudioEnginePlugin plugin, boolean looping, String playerId) {
		this.player = player;
		this.plugin = plugin;
		this.looping = looping;
		this.playerId = playerId;
	}
}
