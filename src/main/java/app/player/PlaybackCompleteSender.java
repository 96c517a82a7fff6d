/*
 * Sends a media-stopped event, built by the companion from the listener's player id, over the
 * plugin's message channel.
 */
package app.player;

public final class PlaybackCompleteSender implements Runnable {

	@Override
	public final void run() {
		AudioEnginePlugin.getMessageChannel(listener.plugin).send(AudioEnginePlugin.Companion.buildMediaStoppedEvent(listener.playerId));
	}

	public final PlaybackCompletionListener listener;

	public PlaybackCompleteSender(PlaybackCompletionListener playbackCompletionListener) {
		this.listener = playbackCompletionListener;
	}
}
