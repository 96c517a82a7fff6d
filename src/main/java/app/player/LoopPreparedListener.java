/*
 * Starts a prepared LoopPlayTask player. It first posts a started event carrying the file path to
 * Flutter on the UI thread, then begins playback.
 */
package app.player;

import android.media.MediaPlayer;

public final class LoopPreparedListener implements MediaPlayer.OnPreparedListener {
   public final MediaPlayer mediaPlayer;
   public final LoopPlayTask owner;

   public LoopPreparedListener(MediaPlayer mediaPlayer, LoopPlayTask owner) {
      super();
      this.mediaPlayer = mediaPlayer;
      this.owner = owner;
   }

   @Override
   public final void onPrepared(MediaPlayer it) {
      this.owner.owner.getActivity().runOnUiThread(new SendStartedTask(this));
      this.mediaPlayer.start();
   }
}
