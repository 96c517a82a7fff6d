/*
 * Bridges a Flutter method channel to the WeChat open SDK for login, web and picture sharing,
 * payment and an install check. initPlugin, reached through register, must run first: it stores
 * the registrar, creates the channel with a new WechatPlugin as handler, and reads appId from the
 * app's meta-data. onMethodCall dispatches by method name, and every call that talks to WeChat
 * goes through getApi, which lazily creates and registers one shared IWXAPI. Results for sharing,
 * payment and login are parked in static fields. They are answered later, when WxEntryActivity
 * forwards WeChat's response to onShareResp, onPayResp or onAuthCode.
 */
package wechat;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

public final class WechatPlugin implements MethodCallHandler {
    /**
     * Single shared Companion through which the static helpers and the callbacks from
     * WxEntryActivity are reached.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Empty until initPlugin copies it from meta-data; getApi and each PayReq use whatever value
     * is here at the moment they run.
     */
    public static String appId = "";
    /**
     * Set by login before the auth request is sent and cleared by onAuthCode, so a second login
     * while it is true answers wx000 instead of sending another request.
     */
    public static boolean authInProgress;
    public static MethodChannel channel;
    public static PluginRegistry.Registrar registrar;
    /**
     * Pending Result of the latest shareWeb or sharePicture call, answered by onShareResp; a newer
     * share replaces it.
     */
    public static Result sendResult;
    public static final String tag;
    /**
     * Created once by getApi and then reused by every later caller, WxEntryActivity included.
     */
    public static IWXAPI wxApi;
    /**
     * Holds the pending Result of wxpay, which onPayResp answers; a newer wxpay replaces it.
     */
    public static Result payResult;
    /**
     * Holds the pending Result of login, which onAuthCode answers.
     */
    public static Result authResult;

    public static final MethodChannel getChannel() {
        return channel;
    }

    public static final boolean isAuthInProgress() {
        return authInProgress;
    }

    public static final PluginRegistry.Registrar getRegistrar() {
        return registrar;
    }

    public static final Result getSendResult() {
        return sendResult;
    }

    public static final String getTag() {
        return tag;
    }

    public static final String getAppId() {
        return appId;
    }

    public static final void setChannel(MethodChannel methodChannel) {
        channel = methodChannel;
    }

    public static final void setSendResult(Result result) {
        sendResult = result;
    }

    public static final void setAuthInProgress(boolean inProgress) {
        authInProgress = inProgress;
    }

    public static final void setRegistrar(PluginRegistry.Registrar newRegistrar) {
        registrar = newRegistrar;
    }

    public static final void setAppId(String value) {
        appId = value;
    }

    /**
     * A null or unknown method name falls through to notImplemented. sharePicture, shareWeb, wxpay
     * and login keep their Result and answer it later from WxEntryActivity.
     */
    @Override
    public void onMethodCall(MethodCall call, Result result) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(result, "result");
        String method = call.method;
        if (method != null) {
            switch (method) {
                case "sharePicture":
                    companion.sharePicture(call, result);
                    return;
                case "loginWXTakeCode":
                    Companion.loginFromCompanion(companion, result);
                    return;
                // webUrl, title, content and type must all be present, and the image path must
                // decode; otherwise an exception is thrown before anything is sent and the Result
                // is never stored.
                case "shareWeb": {
                    String webUrl = call.argument("webUrl");
                    String title = call.argument("title");
                    String content = call.argument("content");
                    String type = call.argument("type");
                    // decodeFile returns null for a missing or undecodable file, which the bitmap
                    // check below turns into an exception.
                    Bitmap bitMap = BitmapFactory.decodeFile((String) call.argument("resaultImgFile"));
                    Companion shareCompanion = companion;
                    if (webUrl == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    } else if (title == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    } else if (content == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    } else {
                        Intrinsics.checkExpressionValueIsNotNull(bitMap, "bitMap");
                        if (type != null) {
                            shareCompanion.shareWebPage(webUrl, title, content, bitMap, type);
                            // Stored after the request is sent; the answer comes later, when
                            // onShareResp receives WeChat's response through WxEntryActivity.
                            sendResult = result;
                            return;
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    }
                }
                case "wxpay": {
                    // args is expected to be a JSON object string; its partnerid, prepayid,
                    // noncestr, timestamp, package and sign entries fill the PayReq.
                    String args = call.argument("args");
                    Log.i(tag, "wxpay call args   => " + args);
                    // A null args string makes fromJson return null, which the next check rejects.
                    // Gson reads JSON numbers into Doubles, so String.valueOf gives 1.7E9 for a
                    // numeric timestamp of 1700000000, and a missing key gives the text null.
                    Map map = (Map) new Gson().fromJson(args, Map.class);
                    Intrinsics.checkExpressionValueIsNotNull(map, "map");
                    Log.i(tag, "wxpay map[\"partnerid\"]   => " + map.get("partnerid"));
                    PayReq req = new PayReq();
                    req.appId = appId;
                    req.partnerId = String.valueOf(map.get("partnerid"));
                    req.prepayId = String.valueOf(map.get("prepayid"));
                    req.nonceStr = String.valueOf(map.get("noncestr"));
                    req.timeStamp = String.valueOf(map.get("timestamp"));
                    req.packageValue = String.valueOf(map.get("package"));
                    req.sign = String.valueOf(map.get("sign"));
                    IWXAPI api = companion.getApi();
                    if (api != null) {
                        api.sendReq(req);
                    }
                    payResult = result;
                    return;
                }
                // Answers null rather than false when there is no registrar or no current
                // activity, so the caller can see three outcomes.
                case "isInstalled": {
                    Boolean installed = null;
                    PluginRegistry.Registrar currentRegistrar = registrar;
                    if (currentRegistrar != null) {
                        Activity activity = currentRegistrar.activity();
                        if (activity != null) {
                            installed = isWxInstalled(activity);
                        }
                    }
                    result.success(installed);
                    return;
                }
                default:
                    break;
            }
        }
        result.notImplemented();
    }

    /**
     * Uses a fresh IWXAPI that is neither registered nor stored in wxApi, so the check works
     * before getApi has ever run; a true answer from the SDK ends the check at once.
     */
    public final boolean isWxInstalled(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        Intrinsics.checkExpressionValueIsNotNull(api, "WXAPIFactory.createWXAPI(context, WXAPPID)");
        if (api.isWXAppInstalled()) {
            return true;
        }
        // Fall back to looking for the WeChat package among the installed ones
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            int length = pinfo.size();
            for (int i = 0; i < length; i++) {
                Intrinsics.checkExpressionValueIsNotNull(pinfo.get(i).packageName, "pinfo[i].packageName");
                if (Intrinsics.areEqual(pinfo.get(i).packageName, "com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Holds the logic behind the static fields: SDK setup, the outgoing share, pay and auth
     * requests, and the callbacks that WxEntryActivity invokes.
     */
    public static final class Companion {
        public Companion() {
        }

        /**
         * Called by the static field initializer with null; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Static entry used by onMethodCall for loginWXTakeCode; it forwards to login on the given
         * instance.
         */
        public static final void loginFromCompanion(Companion companion, Result result) {
            companion.login(result);
        }

        // Shrinks the thumbnail data below 32000 bytes by lowering the JPEG quality step by step
        public final byte[] compressThumb(Bitmap bm) {
            Intrinsics.checkParameterIsNotNull(bm, "bm");
            int quality = 100;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Starts with lossless PNG at full quality; if that already fits within 32000 bytes,
            // the loop never runs and the PNG bytes are returned.
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            // Tries JPEG at quality 100, 90 and so on down to 20, stopping at the first result of
            // 32000 bytes or less; if even quality 20 is too big, those bytes are returned anyway.
            // For example, with PNG at 50000, JPEG 100 at 40000 and JPEG 90 at 28000, the
            // 28000-byte JPEG is kept.
            while (baos.toByteArray().length > 32000 && quality != 10) {
                baos.reset();
                bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                quality -= 10;
            }
            byte[] bytes = baos.toByteArray();
            Intrinsics.checkExpressionValueIsNotNull(bytes, "baos.toByteArray()");
            return bytes;
        }

        /**
         * Creates the shared IWXAPI on first use, with signature checking on, and registers appId
         * with it; later calls return that same instance even if appId changes afterwards. With no
         * registrar, a null activity is passed. Because a null result is turned into an exception,
         * the method either returns an api or throws.
         */
        public final IWXAPI getApi() {
            if (WechatPlugin.getWxApi() == null) {
                PluginRegistry.Registrar currentRegistrar = WechatPlugin.getRegistrar();
                WechatPlugin.setWxApi(WXAPIFactory.createWXAPI(currentRegistrar != null ? currentRegistrar.activity() : null, WechatPlugin.getAppId(), true));
                IWXAPI createdApi = WechatPlugin.getWxApi();
                if (createdApi != null) {
                    createdApi.registerApp(WechatPlugin.getAppId());
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            return WechatPlugin.getWxApi();
        }

        /**
         * Answers at once with wx001 when WeChat is not installed, and with wx000 while an earlier
         * auth is still pending. Otherwise it parks the Result and sends a snsapi_userinfo auth
         * request, whose code later arrives through onAuthCode.
         */
        public final void login(Result result) {
            IWXAPI api = getApi();
            if (api != null) {
                if (!api.isWXAppInstalled()) {
                    result.success("wx001");
                } else if (WechatPlugin.isAuthInProgress()) {
                    result.success("wx000");
                } else {
                    // Set before the request is sent, so a login arriving meanwhile gets wx000
                    // instead of replacing authResult.
                    WechatPlugin.setAuthInProgress(true);
                    authResult = result;
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "demo_app_android";
                    api.sendReq(req);
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }

        /**
         * Must run before any channel call. It stores the registrar, creates the channel named
         * below with a new WechatPlugin as handler, and then loads appId. The body is wrapped so
         * that the checked NameNotFoundException from getApplicationInfo passes through rethrow
         * unchanged.
         */
        public final void initPlugin(PluginRegistry.Registrar registrar) {
            try {
                Intrinsics.checkParameterIsNotNull(registrar, "registrar");
                WechatPlugin.setRegistrar(registrar);
                WechatPlugin.setChannel(new MethodChannel(registrar.messenger(), "jalvaria_plugin_wechat"));
                MethodChannel currentChannel = WechatPlugin.getChannel();
                if (currentChannel != null) {
                    // A separate handler instance; all the state it touches is static, so it
                    // shares that state with every other caller.
                    currentChannel.setMethodCallHandler(new WechatPlugin());
                    Context context = registrar.activity();
                    Intrinsics.checkExpressionValueIsNotNull(context, "registrar.activity()");
                    // Without GET_META_DATA, metaData is not filled in.
                    ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(registrar.activity().getPackageName(), PackageManager.GET_META_DATA);
                    Intrinsics.checkExpressionValueIsNotNull(appInfo, "registrar.activity()\n   \u2026ageManager.GET_META_DATA)");
                    // A missing meta-data key, or no meta-data at all, leaves appId as the empty string.
                    WechatPlugin.setAppId(appInfo.metaData != null ? appInfo.metaData.getString("com.jalvaria.jalvaria_plugin_wx_sdk.appid", "") : "");
                    Log.d(WechatPlugin.getTag(), "WXAPPID==" + WechatPlugin.getAppId());
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        /**
         * Passes the code through as it is, null included, and clears authInProgress even when no
         * Result is pending, so that a later login can start.
         */
        public final void onAuthCode(String code) {
            Result currentAuthResult = authResult;
            if (currentAuthResult != null) {
                currentAuthResult.success(code);
            }
            WechatPlugin.setAuthInProgress(false);
        }

        /**
         * Serialises the whole PayResp with Gson and answers the pending wxpay Result with that
         * JSON; with no pending Result, the response is only logged.
         */
        public final void onPayResp(PayResp resp) {
            Intrinsics.checkParameterIsNotNull(resp, "resp");
            String mJsonStr = new Gson().toJson(resp);
            Log.i(WechatPlugin.getTag(), "onPayRespCallback to json str => " + mJsonStr);
            Result currentPayResult = WechatPlugin.getPayResult();
            if (currentPayResult != null) {
                currentPayResult.success(mJsonStr);
            }
        }

        /**
         * Same path as onPayResp, answering the Result parked by the latest share call.
         */
        public final void onShareResp(SendMessageToWX.Resp resp) {
            Intrinsics.checkParameterIsNotNull(resp, "resp");
            String mJsonStr = new Gson().toJson(resp);
            Log.i(WechatPlugin.getTag(), "onSendMessageToWXResp to json str => " + mJsonStr);
            Result currentSendResult = WechatPlugin.getSendResult();
            if (currentSendResult != null) {
                currentSendResult.success(mJsonStr);
            }
        }

        /**
         * Sends a webpage message through the shared API without storing a Result; shareWeb in
         * onMethodCall stores it afterwards. toFriend selects scene 0 and toZone scene 1; any
         * other type leaves scene as the request's default.
         */
        public final void shareWebPage(String webUrl, String title, String content, Bitmap bitmap, String type) {
            Intrinsics.checkParameterIsNotNull(webUrl, "webUrl");
            Intrinsics.checkParameterIsNotNull(title, "title");
            Intrinsics.checkParameterIsNotNull(content, "content");
            Intrinsics.checkParameterIsNotNull(bitmap, "bitmap");
            Intrinsics.checkParameterIsNotNull(type, "type");
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = webUrl;
            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            msg.title = title;
            msg.description = content;
            // Scaled and compressed as sharePicture does, so a full-size photo stays within the SDK's
            // thumbnail limit.
            msg.thumbData = compressThumb(Bitmap.createScaledBitmap(bitmap, 200, 200, true));
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "wechatsharewebpage";
            req.message = msg;
            if (Intrinsics.areEqual(type, "toFriend")) {
                req.scene = 0;
            } else if (Intrinsics.areEqual(type, "toZone")) {
                req.scene = 1;
            }
            IWXAPI api = getApi();
            if (api != null) {
                api.sendReq(req);
            }
        }

        /**
         * Sends the decoded picture itself as the image object, with a compressed 200 by 200
         * thumbnail, then parks the Result for onShareResp. The thumbnail is squared to 200 by 200
         * whatever the picture's aspect ratio.
         */
        public final void sharePicture(MethodCall call, Result result) {
            Intrinsics.checkParameterIsNotNull(call, "call");
            Intrinsics.checkParameterIsNotNull(result, "result");
            String sharePicFile = call.argument("sharePicFile");
            String type = call.argument("type");
            Bitmap imgBitmap = BitmapFactory.decodeFile(sharePicFile);
            // A path that cannot be decoded yields null and fails this check before any request is
            // built.
            Intrinsics.checkExpressionValueIsNotNull(imgBitmap, "imgBitmap");
            Log.i("imgBitmap", imgBitmap.getWidth() + ", " + imgBitmap.getHeight());
            WXImageObject imgObj = new WXImageObject(imgBitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            if (imgBitmap.getHeight() > imgBitmap.getWidth()) {
                int ratio = imgBitmap.getHeight() / imgBitmap.getWidth();
            } else {
                int ratio = imgBitmap.getWidth() / imgBitmap.getHeight();
            }
            Bitmap thumbBitmap = Bitmap.createScaledBitmap(imgBitmap, 200, 200, true);
            // The source bitmap is recycled only after the thumbnail has been scaled from it, and not
            // when it is the thumbnail itself (a 200 by 200 picture).
            if (thumbBitmap != imgBitmap) {
                imgBitmap.recycle();
            }
            Intrinsics.checkExpressionValueIsNotNull(thumbBitmap, "thumbBitmap");
            msg.thumbData = compressThumb(thumbBitmap);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "wechatsharepicture";
            req.message = msg;
            // Same scene choice as in shareWebPage: toFriend gives 0, toZone gives 1, anything
            // else keeps the default.
            if (Intrinsics.areEqual(type, "toFriend")) {
                req.scene = 0;
            } else if (Intrinsics.areEqual(type, "toZone")) {
                req.scene = 1;
            }
            IWXAPI api = getApi();
            if (api != null) {
                api.sendReq(req);
            }
            WechatPlugin.setSendResult(result);
        }

        // Rethrows a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast is unchecked at runtime, so any Throwable passes through; the
            // RuntimeException return type only lets callers write throw rethrow(thrown).
            throw (T) thrown;
        }
    }

    static {
        // Every log line in this class uses the Companion class's name as its tag.
        tag = Companion.class.getName();
    }

    public static final IWXAPI getWxApi() {
        return wxApi;
    }

    public static final Result getPayResult() {
        return payResult;
    }

    public static final void setWxApi(IWXAPI iwxapi) {
        wxApi = iwxapi;
    }

    public static final void setPayResult(Result result) {
        payResult = result;
    }

    /**
     * Entry point for the Flutter plugin registrant; all setup is delegated to initPlugin.
     */
    public static final void register(PluginRegistry.Registrar registrar) {
        companion.initPlugin(registrar);
    }

    public WechatPlugin() {
    }
}
