/*
 * Handles the end of a LoopPlayTask playback. It posts a stopped event to Flutter on the UI
 * thread, then stops and releases the player, gives up audio focus unless speech is still running,
 * and clears the plugin's player reference.
 */
package app.player;

import android.media.MediaPlayer;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
   public final MediaPlayer mediaPlayer;
   public final LoopPlayTask owner;

   public CompletionListener(MediaPlayer mediaPlayer, LoopPlayTask owner) {
      super();
      this.mediaPlayer = mediaPlayer;
      this.owner = owner;
   }

   @Override
   public final void onCompletion(MediaPlayer it) {
      this.owner.owner.getActivity().runOnUiThread(new SendCompletedTask(this));
      this.mediaPlayer.stop();
      this.mediaPlayer.release();
      if (!AudioEnginePlugin.isSpeechRunning(this.owner.owner)) {
         AudioEnginePlugin.abandonAudioFocus(this.owner.owner);
      }

      AudioEnginePlugin.setMediaPlayer(this.owner.owner, null);
   }
}
