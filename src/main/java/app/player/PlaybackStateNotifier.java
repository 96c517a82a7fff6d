package app.player;

import io.flutter.plugin.common.BasicMessageChannel;

public final class PlaybackStateNotifier implements Runnable {

  public final PlaybackCompletionListener2 source;

  public PlaybackStateNotifier(PlaybackCompletionListener2 playbackCompletionListener2) {
    this.source = playbackCompletionListener2;
  }

  @Override
  public final void run() {
    // Uses the plugin and path of the owning OpusPlayTask to report that playback stopped.
    BasicMessageChannel messageChannel = AudioEnginePlugin.getMessageChannel(source.owner.owner);
    messageChannel.send(AudioEnginePlugin.Companion.buildMediaStoppedEvent(source.owner.path));
  }
}
