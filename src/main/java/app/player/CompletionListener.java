package app.player;

import android.app.Activity;
import android.media.MediaPlayer;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
   public final MediaPlayer $mediaPlayer;
   public final LoopPlayTask owner;

   public CompletionListener(MediaPlayer mediaPlayer, LoopPlayTask owner) {
      super();
      this.$mediaPlayer = mediaPlayer;
      this.owner = owner;
   }

   @Override
   public final void onCompletion(MediaPlayer it) {
      AudioEnginePlugin plugin = this.owner.owner;
      Activity activity = plugin.getActivity();
      Runnable notifier = (Runnable)(new SendCompletedTask(this));
      activity.runOnUiThread(notifier);
      this.$mediaPlayer.stop();
      this.$mediaPlayer.release();
      if (!AudioEnginePlugin.isSpeechRunning(this.owner.owner)) {
         AudioEnginePlugin.abandonAudioFocus2(this.owner.owner);
      }

      AudioEnginePlugin.setMediaPlayer(this.owner.owner, (MediaPlayer)null);
   }
}
