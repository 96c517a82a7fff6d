/*
 * Runs an addMusic request away from the UI thread. It reads the speech, music and musicId
 * arguments from the Flutter call and passes speech and music to the engine. It then posts either
 * a success or an error report onto the activity's UI thread, and both reports use this task as
 * owner to reach the plugin's message channel.
 */
package app.player;

import engine2.Engine2;

import io.flutter.plugin.common.MethodCall;

import kotlin.jvm.internal.Intrinsics;

public final class AddMusicTask implements Runnable {
   public final AudioEnginePlugin owner;
   public final MethodCall call;

   public AddMusicTask(AudioEnginePlugin owner, MethodCall call) {
      super();
      this.owner = owner;
      this.call = call;
   }

   @Override
   public final void run() {
      try {
         // never taken; lets javac accept the InterruptedException handler below
         if (false) {
            throw (InterruptedException) null;
         }
         // A missing argument becomes an empty string, so the engine is never handed null; musicId
         // is not given to the engine and is only echoed back in the success reply.
         String speech = this.call.argument("speech");
         if (speech == null) {
            speech = "";
         }
         Intrinsics.checkExpressionValueIsNotNull(speech, "call.argument<String>(\"speech\") ?: \"\"");
         String music = this.call.argument("music");
         if (music == null) {
            music = "";
         }
         Intrinsics.checkExpressionValueIsNotNull(music, "call.argument<String>(\"music\") ?: \"\"");
         String musicId = this.call.argument("musicId");
         if (musicId == null) {
            musicId = "";
         }
         Intrinsics.checkExpressionValueIsNotNull(musicId, "call.argument<String>(\"musicId\") ?: \"\"");
         String res = Engine2.addMusic(speech, music);
         this.owner.getActivity().runOnUiThread(new AddMusicSuccessTask(this, musicId, res));
      } catch (InterruptedException e) {
         this.owner.getActivity().runOnUiThread(new AddMusicErrorTask(this, e));
      }
   }
}
