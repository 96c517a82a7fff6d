/*
 * Starts a prepared OpusPlayTask player. It posts a PlaybackEventNotifier built from this listener
 * to the UI thread, then begins playback; the converted WAV path is kept alongside the player and
 * task.
 */
package app.player;

import android.media.MediaPlayer;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
   public final MediaPlayer mediaPlayer;
   public final OpusPlayTask owner;
   public final String tmpWavPath;

   public PreparedListener(MediaPlayer mediaPlayer, OpusPlayTask owner, String tmpWavPath) {
      super();
      this.mediaPlayer = mediaPlayer;
      this.owner = owner;
      this.tmpWavPath = tmpWavPath;
   }

   @Override
   public final void onPrepared(MediaPlayer it) {
      this.owner.owner.getActivity().runOnUiThread(new PlaybackEventNotifier(this));
      this.mediaPlayer.start();
   }
}
