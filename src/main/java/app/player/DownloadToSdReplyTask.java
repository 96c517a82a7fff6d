/*
 * Runs on the UI thread and delivers the download-to-SD-card response string as the pending
 * Result's success value.
 */
package app.player;

public final class DownloadToSdReplyTask implements Runnable {

  public final DownloadToSdCallback callback;
  public final String response;

  public DownloadToSdReplyTask(DownloadToSdCallback downloadToSdCallback, String str) {
    this.callback = downloadToSdCallback;
    this.response = str;
  }

  @Override
  public final void run() {
    callback.flutterResult.success(response);
  }
}
