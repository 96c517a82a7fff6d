/*
 * Posted to the UI thread when a prepared listener fires: it sends a media-started event, built
 * from its owning task's path, on the plugin's message channel.
 */
package app.player;

import io.flutter.plugin.common.BasicMessageChannel;

public final class PlaybackEventNotifier implements Runnable {

  public final PreparedListener source;

  public PlaybackEventNotifier(PreparedListener preparedListener) {
    this.source = preparedListener;
  }

  @Override
  public final void run() {
    BasicMessageChannel messageChannel = AudioEnginePlugin.getMessageChannel(source.owner.owner);
    // source.owner is the task that holds both the plugin (its own owner) and the path being
    // played.
    messageChannel.send(AudioEnginePlugin.Companion.buildMediaStartedEvent(source.owner.path));
  }
}
