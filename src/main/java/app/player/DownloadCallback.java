/*
 * Completes a Flutter download call once Engine2 reports the download outcome string, forwarding
 * it to the UI thread for the reply.
 */
package app.player;

import engine2.CallBackResult;

import io.flutter.plugin.common.MethodChannel;

public final class DownloadCallback implements CallBackResult {

    public final ApiMethodHandler handler;
    public final MethodChannel.Result flutterResult;

    public DownloadCallback(ApiMethodHandler apiMethodHandler, MethodChannel.Result result) {
        this.handler = apiMethodHandler;
        this.flutterResult = result;
    }

    @Override
    public final void result(String str) {
        // Posting to the UI thread is required because Flutter method-channel results may only be
        // answered on the platform thread.
        handler.getActivity().runOnUiThread(new DownloadReplyTask(this, str));
    }
}
