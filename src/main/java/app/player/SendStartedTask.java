/*
 * Sends Flutter a media-started event built from the playing LoopPlayTask's file path, reached
 * through the prepared listener that posted it.
 */
package app.player;

public final class SendStartedTask implements Runnable {
   public final LoopPreparedListener task;

   public SendStartedTask(LoopPreparedListener task) {
      super();
      this.task = task;
   }

   @Override
   public final void run() {
      AudioEnginePlugin.getMessageChannel(this.task.owner.owner).send(AudioEnginePlugin.Companion.buildMediaStartedEvent(this.task.owner.filePath));
   }
}
