/*
 * Handles the end of a MediaPlayer playback. It notifies Flutter that playback stopped, then stops
 * and releases the player. Audio focus is given up only if speech recognition is not also running.
 * Finally it clears the plugin's current-player reference, so later code does not reuse the
 * released player.
 */
package app.player;

import android.media.MediaPlayer;

public final class OpusCompletionListener implements MediaPlayer.OnCompletionListener {

  public final MediaPlayer player;
  public final OpusPlayTask owner;
  public final String filePath;


  @Override
  public final void onCompletion(MediaPlayer mediaPlayer) {
    // The stopped event is queued first; it reads only the task's path, so releasing the player
    // afterwards does not affect it.
    owner.owner.getActivity().runOnUiThread(new PlaybackStateNotifier(this));
    player.stop();
    player.release();
    // Speech recognition still needs audio focus, so focus is abandoned only when no speech
    // session is running.
    if (!AudioEnginePlugin.isSpeechRunning(owner.owner)) {
      AudioEnginePlugin.abandonAudioFocus(owner.owner);
    }
    AudioEnginePlugin.setMediaPlayer(owner.owner, null);
  }

  public OpusCompletionListener(MediaPlayer player, OpusPlayTask owner, String filePath) {
    this.player = player;
    this.owner = owner;
    this.filePath = filePath;
  }
}
