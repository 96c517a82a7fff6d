/*
 * Runs on the UI thread and answers the pending image-upload Result with the engine's response
 * string.
 */
package app.player;

public final class ImageUploadReplyTask implements Runnable {

  public final ImageUploadCallback callback;
  public final String response;

  public ImageUploadReplyTask(ImageUploadCallback imageUploadCallback, String str) {
    this.callback = imageUploadCallback;
    this.response = str;
  }

  @Override
  public final void run() {
    callback.flutterResult.success(response);
  }
}
