package app.player;

/**
 * Answers the pending Flutter API call with the engine's response string.
 */
public final class SuccessReplyTask implements Runnable {

  public final ApiCallback callback;
  public final String response;

  public SuccessReplyTask(ApiCallback apiCallback, String str) {
    this.callback = apiCallback;
    this.response = str;
  }

  @Override
  public final void run() {
    callback.flutterResult.success(response);
  }
}
