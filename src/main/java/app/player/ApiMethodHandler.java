/*
 * Routes Flutter method-channel calls to the static Engine2 engine and hands anything it does not
 * recognise to PlayerPlugin. Login-state calls are answered straight away, with an empty string or
 * the device string. API, download and upload calls are asynchronous instead: each wraps the
 * pending Result in a callback object of its own, which Engine2 completes later. That callback
 * then posts a reply task to the UI thread. Every handled call answers its Result exactly once,
 * either here or through its callback.
 */
package app.player;

import engine2.Engine2;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.Result;

public abstract class ApiMethodHandler extends PlayerPlugin {

    public final String engineName;

    public ApiMethodHandler() {
        engineName = "ApiEngine";
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        String method = call.method;
        // The flag stays true when a case handles the call; only the default branch clears it, so
        // unknown method names reach the superclass handler.
        boolean matched = true;

        if (method != null) {
            switch (method) {
                case "setApiLoginState": {
                    setLoginState(call, result);
                    break;
                }
                case "getApiLoginState": {
                    // The getter for login state is answered with the device string that Engine2
                    // holds.
                    getDevice(call, result);
                    break;
                }
                case "clearApiLoginState": {
                    clearLoginState(call, result);
                    break;
                }
                case "api": {
                    handleApiCall(call, result);
                    break;
                }
                case "download": {
                    download(call, result);
                    break;
                }
                case "downloadToSDCard": {
                    downloadToSdCard(call, result);
                    break;
                }
                case "asyncUploadAudio": {
                    uploadAudio(call, result);
                    break;
                }
                case "asyncUploadImage": {
                    uploadImage(call, result);
                    break;
                }
                default: {
                    matched = false;
                    break;
                }
            }
        }
        if (!matched) {
            super.onMethodCall(call, result);
        }
    }

    /**
     * Each missing argument becomes an empty string, so Engine2.setDevice always receives four
     * non-null strings. For example, a call with only userId set passes that id plus three empty
     * strings.
     */
    public final void setLoginState(MethodCall call, Result result) {
        String userId = call.argument("userId");
        if (userId == null) {
            userId = "";
        }
        String deviceId = call.argument("deviceId");
        if (deviceId == null) {
            deviceId = "";
        }
        String deviceKey = call.argument("deviceKey");
        if (deviceKey == null) {
            deviceKey = "";
        }
        String deviceType = call.argument("deviceType");
        if (deviceType == null) {
            deviceType = "";
        }
        Engine2.setDevice(userId, deviceId, deviceKey, deviceType);
        // The reply is sent only after setDevice returns, so Flutter can rely on the state being
        // stored once the call completes.
        result.success("");
    }

    public final void clearLoginState(MethodCall call, Result result) {
        Engine2.clearDevice();
        result.success("");
    }

    public final void getDevice(MethodCall call, Result result) {
        String device = Engine2.getDevice();
        result.success(device);
    }

    /**
     * The method name must be present and non-empty, while args only has to be present, so an
     * empty args string is accepted. A call with method "x" and no args key is answered with
     * notImplemented.
     */
    public final void handleApiCall(MethodCall call, Result result) {
        String method = call.argument("method");
        String args = call.argument("args");
        if (method != null && !method.equals("") && args != null) {
            callApi(method, args, result);
        } else {
            result.notImplemented();
        }
    }

    /**
     * The Result is not answered here; ApiCallback completes it when Engine2 reports the response.
     */
    public final void callApi(String method, String args, Result result) {
        Engine2.asyncApiCall(method, args, new ApiCallback(this, result));
    }

    /**
     * isCache defaults to true when the argument is absent, but src is passed on as received,
     * without the empty-string default that downloadToSdCard applies.
     */
    public final void download(MethodCall call, Result result) {
        String src = call.argument("src");
        Boolean isCacheValue = call.argument("isCache");
        if (isCacheValue == null) {
            isCacheValue = true;
        }
        boolean isCache = isCacheValue.booleanValue();
        DownloadCallback downloadCallback = new DownloadCallback(this, result);
        Engine2.download(src, isCache, downloadCallback);
    }

    /**
     * src and ext default to empty strings. The target directory comes from getSdcardPath(), and
     * DownloadToSdCallback answers the Result later.
     */
    public final void downloadToSdCard(MethodCall call, Result result) {
        String src = call.argument("src");
        if (src == null) {
            src = "";
        }
        String ext = call.argument("ext");
        if (ext == null) {
            ext = "";
        }
        DownloadToSdCallback downloadToSdCallback = new DownloadToSdCallback(this, result);
        Engine2.downloadTo(src, getSdcardPath(), ext, downloadToSdCallback);
    }

    /**
     * filePath is passed to the engine as received; the Result is answered when
     * AudioUploadCallback fires.
     */
    public final void uploadAudio(MethodCall call, Result result) {
        String filePath = call.argument("filePath");
        AudioUploadCallback audioUploadCallback = new AudioUploadCallback(this, result);
        Engine2.asyncUploadAudio(filePath, audioUploadCallback);
    }

    /**
     * This mirrors uploadAudio but uses the image upload entry point and ImageUploadCallback.
     */
    public final void uploadImage(MethodCall call, Result result) {
        String filePath = call.argument("filePath");
        ImageUploadCallback imageUploadCallback = new ImageUploadCallback(this, result);
        Engine2.asyncUploadImage(filePath, imageUploadCallback);
    }

    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
        super.onMessage(message, reply);
    }
}
