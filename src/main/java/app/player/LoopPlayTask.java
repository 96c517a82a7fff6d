/*
 * Starts playback of a local file on a new MediaPlayer that becomes the plugin's current player.
 * It sets looping, audio routing, the completion listener, the data source and mute state, then
 * prepares asynchronously. LoopPreparedListener starts playback once it is prepared, and
 * CompletionListener tears the player down when it ends.
 */
package app.player;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;

import app.player2.AudioPlayerHelper;

import kotlin.jvm.internal.Intrinsics;

public final class LoopPlayTask implements Runnable {
   public final AudioEnginePlugin owner;
   public final boolean isLoop;
   public final String filePath;

   public LoopPlayTask(AudioEnginePlugin owner, boolean isLoop, String filePath) {
      super();
      this.owner = owner;
      this.isLoop = isLoop;
      this.filePath = filePath;
   }

   @Override
   public final void run() {
      try {
         MediaPlayer mediaPlayer;
         AudioEnginePlugin.setMediaPlayer(this.owner, mediaPlayer = new MediaPlayer());
         MediaPlayer current = AudioEnginePlugin.getMediaPlayer(this.owner);
         if (current != null) {
            current.setLooping(this.isLoop);
         }

         // On API 21 and later the player gets AudioAttributes for media usage (1), music content
         // (2) and the music stream (3); older releases only accept a stream type, so STREAM_MUSIC
         // (3) is set directly.
         if (Build.VERSION.SDK_INT >= 21) {
            AudioAttributes attributes = (new AudioAttributes.Builder()).setUsage(1).setContentType(2).setLegacyStreamType(3).build();
            mediaPlayer.setAudioAttributes(attributes);
         } else {
            mediaPlayer.setAudioStreamType(3);
         }

         mediaPlayer.setOnCompletionListener(new CompletionListener(mediaPlayer, this));
         // A file Uri from the path, so "#" or "%" in a file name stays part of it.
         Uri uri = Uri.fromFile(new java.io.File(this.filePath));
         Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.fromFile(File(filePath))");
         mediaPlayer.setDataSource(this.owner.getActivity(), uri);
         // With the app-wide mute flag set, both channels start at volume zero, so playback still
         // runs and still fires its prepared and completion events.
         if (AudioPlayerHelper.isMuted()) {
            mediaPlayer.setVolume(0.0F, 0.0F);
         }

         mediaPlayer.setOnPreparedListener(new LoopPreparedListener(mediaPlayer, this));
         // prepareAsync returns at once and nothing plays here; any exception from the setup above
         // reaches the catch and is rethrown unchanged.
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
