/*
 * Reports a finished addMusic request to Flutter. Run on the UI thread, it sends the command name,
 * status 1, the caller's musicId and the engine's result string over the message channel.
 */
package app.player;

import kotlin.TuplesKt;

public final class AddMusicSuccessTask implements Runnable {
   public final AddMusicTask owner;
   public final String musicId;
   public final String res;

   public AddMusicSuccessTask(AddMusicTask owner, String musicId, String res) {
      super();
      this.owner = owner;
      this.musicId = musicId;
      this.res = res;
   }

   @Override
   public final void run() {
      AudioEnginePlugin.getMessageChannel(this.owner.owner)
            .send(kotlin.collections.MapsKt.mapOf(TuplesKt.to("command", "addMusic"), TuplesKt.to("status", Integer.valueOf(1)),
            TuplesKt.to("musicId", this.musicId), TuplesKt.to("res", this.res)));
   }
}
