/*
 * Sends a media-started event, built by the companion from the listener's player id, over the
 * plugin's message channel.
 */
package app.player;

public final class PlaybackPreparedSender implements Runnable {

	@Override
	public final void run() {
		AudioEnginePlugin.getMessageChannel(listener.plugin).send(AudioEnginePlugin.Companion.buildMediaStartedEvent(listener.playerId));
	}

	public final PlaybackPreparedListener listener;

	public PlaybackPreparedSender(PlaybackPreparedListener playbackPreparedListener) {
		this.listener = playbackPreparedListener;
	}
}
