/*
 * Runs on the UI thread and answers the pending download Result with the engine's response string.
 */
package app.player;

public final class DownloadReplyTask implements Runnable {

  public final DownloadCallback callback;
  public final String response;

  public DownloadReplyTask(DownloadCallback downloadCallback, String str) {
    this.callback = downloadCallback;
    this.response = str;
  }

  @Override
  public final void run() {
    callback.flutterResult.success(response);
  }
}
