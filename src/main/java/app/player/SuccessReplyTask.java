/*
 * Runs on the UI thread and answers a pending Flutter API call with the engine's response string
 * as its success value.
 */
package app.player;

public final class SuccessReplyTask implements Runnable {

  public final ApiCallback callback;
  public final String response;

  public SuccessReplyTask(ApiCallback callback, String response) {
    this.callback = callback;
    this.response = response;
  }

  @Override
  public final void run() {
    callback.flutterResult.success(response);
  }
}
