/*
 * Completes a Flutter asynchronous audio-upload call: Engine2 passes the upload response string
 * here, and it is forwarded to Flutter on the UI thread.
 */
package app.player;

import engine2.CallBackResult;

import io.flutter.plugin.common.MethodChannel;

public final class AudioUploadCallback implements CallBackResult {

  public final ApiMethodHandler handler;
  public final MethodChannel.Result flutterResult;

  public AudioUploadCallback(ApiMethodHandler apiMethodHandler, MethodChannel.Result result) {
    this.handler = apiMethodHandler;
    this.flutterResult = result;
  }

  @Override
  public final void result(String str) {
    // The Flutter Result must be answered on the platform thread, so AudioUploadReplyTask does the
    // reply via the activity's UI queue.
    handler.getActivity().runOnUiThread(new AudioUploadReplyTask(this, str));
  }
}
