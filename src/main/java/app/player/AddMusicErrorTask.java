/*
 * Reports a failed addMusic request back to Flutter. Run on the UI thread, it sends a map over the
 * plugin's message channel with status 0 and the exception's text as res.
 */
package app.player;

import kotlin.TuplesKt;

public final class AddMusicErrorTask implements Runnable {
   public final AddMusicTask owner;
   public final InterruptedException error;

   public AddMusicErrorTask(AddMusicTask owner, InterruptedException error) {
      super();
      this.owner = owner;
      this.error = error;
   }

   @Override
   public final void run() {
      AudioEnginePlugin.getMessageChannel(this.owner.owner)
            .send(kotlin.collections.MapsKt.mapOf(TuplesKt.to("command", "addMusic"), TuplesKt.to("status", Integer.valueOf(0)),
            TuplesKt.to("res", this.error.toString())));
   }
}
