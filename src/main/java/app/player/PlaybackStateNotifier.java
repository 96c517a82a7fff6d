/*
 * Runs on the UI thread after playback completes and sends a media-stopped event, built from the
 * playing task's path, on the plugin's message channel.
 */
package app.player;

import io.flutter.plugin.common.BasicMessageChannel;

public final class PlaybackStateNotifier implements Runnable {

  public final OpusCompletionListener source;

  public PlaybackStateNotifier(OpusCompletionListener source) {
    this.source = source;
  }

  @Override
  public final void run() {
    BasicMessageChannel messageChannel = AudioEnginePlugin.getMessageChannel(source.owner.owner);
    messageChannel.send(AudioEnginePlugin.Companion.buildMediaStoppedEvent(source.owner.path));
  }
}
