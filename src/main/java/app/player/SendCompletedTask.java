/*
 * Sends Flutter a media-stopped event built from the file path of the finished LoopPlayTask,
 * reached through the completion listener that posted it.
 */
package app.player;

public final class SendCompletedTask implements Runnable {
   public final CompletionListener task;

   public SendCompletedTask(CompletionListener task) {
      super();
      this.task = task;
   }

   @Override
   public final void run() {
      AudioEnginePlugin.getMessageChannel(this.task.owner.owner).send(AudioEnginePlugin.Companion.buildMediaStoppedEvent(this.task.owner.filePath));
   }
}
