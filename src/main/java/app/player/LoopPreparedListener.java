package app.player;

import android.app.Activity;
import android.media.MediaPlayer;

public final class LoopPreparedListener implements MediaPlayer.OnPreparedListener {
   public final MediaPlayer $mediaPlayer;
   public final LoopPlayTask owner;

   public LoopPreparedListener(MediaPlayer mediaPlayer, LoopPlayTask owner) {
      super();
      this.$mediaPlayer = mediaPlayer;
      this.owner = owner;
   }

   @Override
   public final void onPrepared(MediaPlayer it) {
      AudioEnginePlugin plugin = this.owner.owner;
      Activity activity = plugin.getActivity();
      Runnable notifier = (Runnable)(new SendStartedTask(this));
      activity.runOnUiThread(notifier);
      this.$mediaPlayer.start();
   }
}
