/*
 * Plays an Opus file by having the engine convert it and then playing the returned WAV path
 * through a new MediaPlayer, which is stored as the plugin's current player. Setup follows
 * LoopPlayTask but sets no looping. The completion and prepared listeners are both handed the
 * converted path.
 */
package app.player;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;

import app.player2.AudioPlayerHelper;
import engine2.Engine2;

import kotlin.jvm.internal.Intrinsics;

public final class OpusPlayTask implements Runnable {
   public final AudioEnginePlugin owner;
   public final String path;

   public OpusPlayTask(AudioEnginePlugin owner, String path) {
      super();
      this.owner = owner;
      this.path = path;
   }

   @Override
   public final void run() {
      try {
         // The conversion is a plain synchronous call on this thread, so nothing below runs until
         // the engine returns; an exception it throws passes through the catch unchanged.
         String wavPath = Engine2.convertOpusForPlay(this.path);
         MediaPlayer mediaPlayer;
         AudioEnginePlugin.setMediaPlayer(this.owner, mediaPlayer = new MediaPlayer());
         // Same media usage, music content and music stream routing as LoopPlayTask on API 21 and
         // later, with STREAM_MUSIC alone before that.
         if (Build.VERSION.SDK_INT >= 21) {
            AudioAttributes attributes = (new AudioAttributes.Builder()).setUsage(1).setContentType(2).setLegacyStreamType(3).build();
            mediaPlayer.setAudioAttributes(attributes);
         } else {
            mediaPlayer.setAudioStreamType(3);
         }

         mediaPlayer.setOnCompletionListener(new OpusCompletionListener(mediaPlayer, this, wavPath));
         // A file Uri from the path, so "#" or "%" in a file name stays part of it.
         Uri uri = Uri.fromFile(new java.io.File(wavPath));
         Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.fromFile(File(tmpWavPath))");
         mediaPlayer.setDataSource(this.owner.getActivity(), uri);
         if (AudioPlayerHelper.isMuted()) {
            mediaPlayer.setVolume(0.0F, 0.0F);
         }

         mediaPlayer.setOnPreparedListener(new PreparedListener(mediaPlayer, this, wavPath));
         // Playback begins in PreparedListener once preparation finishes.
         mediaPlayer.prepareAsync();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions (such as setDataSource's IOException) without wrapping them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
