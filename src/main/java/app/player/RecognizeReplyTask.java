/*
 * Completes the owning RecognizeTask's pending Flutter result, passing the given message string as
 * the success value.
 */
package app.player;

public final class RecognizeReplyTask implements Runnable {
   public final RecognizeTask owner;
   public final String message;

   public RecognizeReplyTask(RecognizeTask owner, String message) {
      super();
      this.owner = owner;
      this.message = message;
   }

   @Override
   public final void run() {
      this.owner.result.success(this.message);
   }
}
