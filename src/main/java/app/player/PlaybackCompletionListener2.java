package app.player;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener2 implements MediaPlayer.OnCompletionListener {

  public final MediaPlayer player;
  public final OpusPlayTask owner;
  public final String filePath;


  @Override
  public final void onCompletion(MediaPlayer mediaPlayer) {
    // Posts the stop event first; after release the player must not be touched again.
    owner.owner.getActivity().runOnUiThread(new PlaybackStateNotifier(this));
    player.stop();
    player.release();
    // Audio focus is given up only if speech recognition is not running.
    if (!AudioEnginePlugin.isSpeechRunning(owner.owner)) {
      AudioEnginePlugin.abandonAudioFocus2(owner.owner);
    }
    // Clears the plugin's reference to the released player.
    AudioEnginePlugin.setMediaPlayer(owner.owner, null);
  }

  public PlaybackCompletionListener2(MediaPlayer mediaPlayer, OpusPlayTask opusPlayTask2, String str) {
    this.player = mediaPlayer;
    this.owner = opusPlayTask2;
    this.filePath = str;
  }
}
