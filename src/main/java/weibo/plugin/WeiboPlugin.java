/*
 * Bridges a Flutter method channel to the Weibo SDK for token login and web-page sharing.
 * Companion.registerWith is the setup path: it binds the channel, stores the registrar, hooks
 * activity results, reads the app id and redirect URL from manifest meta-data, installs the SDK,
 * creates the SsoHandler and restores a saved token. onMethodCall dispatches getPlatformVersion,
 * getWeiboAccessToken and shareToWeb. A login started by authorize finishes when the login
 * activity's result travels through ActivityResultForwarder and handleActivityResult into the
 * SsoHandler, whose callbacks reach WeiboAuthListener to answer the channel and clear
 * authInProgress.
 */
package weibo.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;

import app.sdk.share.common.util.IdGenerator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

/**
 * Flutter plugin that connects the "jalvaria_plugin_weibo_sdk" channel to the Weibo SDK for login
 * and sharing. The app id, redirect URL, scope and token are static, so every plugin instance
 * shares them.
 */
public final class WeiboPlugin implements MethodChannel.MethodCallHandler, FlutterPlugin {
    /**
     * Empty until registerWith fills it from manifest meta-data, with every "weibo" removed.
     */
    public static String appId = "";
    /**
     * Null until registerWith reads the saved token; each login result then replaces it, valid or
     * not.
     */
    public static Oauth2AccessToken accessToken;
    public static String redirectUrl = "";
    /**
     * A comma-separated permission list passed into the AuthInfo built during registration.
     */
    public static String scope = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
    public static final Companion Companion = new Companion(null);
    /**
     * The Companion's class name, used as the log tag.
     */
    public static final String tag = Companion.getClass().getName();

    /**
     * Set by authorize before it starts a login and cleared by each WeiboAuthListener callback;
     * while true, further login calls fail at once with wb000.
     */
    public boolean authInProgress;
    public MethodChannel channel;
    public MethodChannel.Result pendingResult;
    /**
     * Created only in Companion.registerWith; authorize and handleActivityResult throw
     * UninitializedPropertyAccessException while it is null.
     */
    public SsoHandler ssoHandler;
    public WbShareHandler shareHandler;
    /**
     * Set only by registerWith; getRegistrar and shareToWeb throw
     * UninitializedPropertyAccessException while it is null.
     */
    public PluginRegistry.Registrar registrar;

    public static final Oauth2AccessToken getAccessToken() {
        return accessToken;
    }

    public static final String getRedirectUrl() {
        return redirectUrl;
    }

    public static final String getScope() {
        return scope;
    }

    public static final String getTag() {
        return tag;
    }

    public static final String getAppId() {
        return appId;
    }

    /**
     * Static entry point for registrar-based registration; all the setup lives in
     * Companion.registerWith.
     */
    public static final void registerWith(PluginRegistry.Registrar registrar) {
        Companion.registerWith(registrar);
    }

    @Override // io.flutter.embedding.engine.plugins.FlutterPlugin
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // Only the channel is set up here; the registrar, SDK install, SsoHandler and token
        // restore come from registerWith alone.
        BinaryMessenger dartExecutor = flutterPluginBinding.getFlutterEngine().getDartExecutor();
        this.channel = new MethodChannel(dartExecutor, "jalvaria_plugin_weibo_sdk");
        MethodChannel methodChannel = this.channel;
        if (methodChannel != null) {
            methodChannel.setMethodCallHandler(this);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("channel");
            throw null;
        }
    }

    @Override // io.flutter.embedding.engine.plugins.FlutterPlugin
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Throws if this instance was never attached, since channel is then null.
        MethodChannel methodChannel = this.channel;
        if (methodChannel != null) {
            methodChannel.setMethodCallHandler(null);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("channel");
            throw null;
        }
    }

    @Override // io.flutter.plugin.common.MethodChannel.MethodCallHandler
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Calls are matched by method name; any other name gets notImplemented.
        if (Intrinsics.areEqual(methodCall.method, "getPlatformVersion")) {
            // For example, a device whose release string is "13" gets "Android 13".
            StringBuilder sb = new StringBuilder();
            sb.append("Android ");
            sb.append(Build.VERSION.RELEASE);
            result.success(sb.toString());
        } else if (Intrinsics.areEqual(methodCall.method, "getWeiboAccessToken")) {
            // authorize answers the result itself, either at once or later through
            // WeiboAuthListener.
            authorize(result);
        } else if (Intrinsics.areEqual(methodCall.method, "shareToWeb")) {
            // All six arguments are required and are checked in this order. The first null one
            // throws NullPointerException, and a non-string value fails the String cast. The reply
            // comes once the share is handed to Weibo.
            Object content = methodCall.argument("content");
            if (content != null) {
                Object url = methodCall.argument("url");
                if (url != null) {
                    Object thumbImagePath = methodCall.argument("thumbImagePath");
                    if (thumbImagePath != null) {
                        Object imagePath = methodCall.argument("imagePath");
                        if (imagePath != null) {
                            Object type = methodCall.argument("type");
                            if (type != null) {
                                Object appWebName = methodCall.argument("appWebName");
                                if (appWebName != null) {
                                    // Each value is cast to String, so a non-string argument
                                    // throws ClassCastException before any share starts.
                                    shareToWeb((String) content, (String) url, (String) thumbImagePath, (String) imagePath, (String) type, (String) appWebName);
                                    // The reply only confirms that the share was handed to the
                                    // SDK; nothing here reports whether it was published.
                                    result.success(null);
                                    return;
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            result.notImplemented();
        }
    }

    /**
     * Static accessor used by WeiboAuthListener to reach the current activity; it throws instead
     * of returning null.
     */
    public static final PluginRegistry.Registrar getRegistrar(WeiboPlugin plugin) {
        PluginRegistry.Registrar registrar = plugin.registrar;
        if (registrar != null) {
            return registrar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("registrar");
        throw null;
    }

    public static final void setAppId(String value) {
        appId = value;
    }

    /**
     * Lets WeiboAuthListener release the login lock once a callback arrives.
     */
    public static final void setAuthInProgress(WeiboPlugin plugin, boolean inProgress) {
        plugin.authInProgress = inProgress;
    }

    public static final void setAccessToken(Oauth2AccessToken token) {
        accessToken = token;
    }

    public static final void setSsoHandler(WeiboPlugin plugin, SsoHandler handler) {
        plugin.ssoHandler = handler;
    }

    public static final void setRedirectUrl(String value) {
        redirectUrl = value;
    }

    public static final void setRegistrar(WeiboPlugin plugin, PluginRegistry.Registrar registrar) {
        plugin.registrar = registrar;
    }

    /**
     * Called through ActivityResultForwarder for every activity result. Results with null data are
     * ignored, and the rest go to SsoHandler.authorizeCallBack whatever their request code.
     * Returning false leaves the result unclaimed, so other Flutter listeners still see it.
     */
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            SsoHandler handler = this.ssoHandler;
            if (handler != null) {
                handler.authorizeCallBack(requestCode, resultCode, data);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mSsoHandler");
                throw null;
            }
        }
        return false;
    }

    public final void authorize(MethodChannel.Result result) {
        Boolean sessionValid;
        // Three cases: a session-valid token answers at once; otherwise a login already in
        // progress is refused; otherwise a new SSO login starts.
        Oauth2AccessToken token = accessToken;
        if (token != null) {
            sessionValid = Boolean.valueOf(token.isSessionValid());
        } else {
            // No stored token at all starts a login, as an invalid one does.
            sessionValid = Boolean.FALSE;
        }
        if (sessionValid == null) {
            Intrinsics.throwNpe();
            throw null;
        } else if (sessionValid.booleanValue()) {
            // No SDK call is made, and the same token string is returned on every call until it
            // stops being session-valid.
            Oauth2AccessToken currentToken = accessToken;
            result.success(currentToken != null ? currentToken.getToken() : null);
        } else if (this.authInProgress) {
            // The earlier call's result is still waiting for its own listener; only this new call
            // is refused.
            result.error("wb000", "单次调用锁", null);
        } else {
            // The flag is set before the SDK call, and WeiboAuthListener clears it in cancel,
            // onFailure and onSuccess.
            this.authInProgress = true;
            this.pendingResult = result;
            SsoHandler handler = this.ssoHandler;
            if (handler != null) {
                // A new listener per login binds this call's result, so the answer goes back to
                // the caller that started it.
                handler.authorize(new WeiboAuthListener(this, result));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mSsoHandler");
                throw null;
            }
        }
    }

    /**
     * Builds one WeiboMultiMessage that carries a text part, an image part and a web-page part,
     * then hands it to a share handler. A new WbShareHandler is created and registered on every
     * call, replacing the previous one in shareHandler.
     */
    public final void shareToWeb(String content, String url, String thumbImagePath, String imagePath, String type, String appWebName) {
        PluginRegistry.Registrar registrar = this.registrar;
        if (registrar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("registrar");
            throw null;
        }
        Activity activity = registrar.activity();
        this.shareHandler = new WbShareHandler(activity);
        WbShareHandler handler = this.shareHandler;
        if (handler != null) {
            handler.registerApp();
            WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
            TextObject textObject = new TextObject();
            ImageObject imageObject = new ImageObject();
            WebpageObject webpageObject = new WebpageObject();
            textObject.text = content;
            // Each share gets a fresh identifier from IdGenerator.
            webpageObject.identify = IdGenerator.generate();
            // For example, an appWebName of "MyApp" gives the title "@MyApp".
            webpageObject.title = "@" + appWebName;
            webpageObject.description = "ExampleApp的分享";
            webpageObject.defaultText = "ExampleApp的分享";
            webpageObject.actionUrl = url;
            // loadBitmap returns null when the file cannot be decoded, so a bad path leaves the
            // thumbnail unset rather than throwing here.
            webpageObject.setThumbImage(Companion.loadBitmap(thumbImagePath));
            imageObject.setImageObject(Companion.loadBitmap(imagePath));
            weiboMultiMessage.textObject = textObject;
            weiboMultiMessage.imageObject = imageObject;
            weiboMultiMessage.mediaObject = webpageObject;
            WbShareHandler currentHandler = this.shareHandler;
            if (currentHandler != null) {
                currentHandler.shareMessage(weiboMultiMessage, false);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("shareHandler");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("shareHandler");
            throw null;
        }
    }

    /**
     * Holds the static-style accessors and the registration logic shared by all plugin instances.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getREDIRECT_URL() {
            return WeiboPlugin.getRedirectUrl();
        }

        public final void setREDIRECT_URL(String value) {
            WeiboPlugin.setRedirectUrl(value);
        }

        public final String getWBAPPID() {
            return WeiboPlugin.getAppId();
        }

        /**
         * The order matters: the channel handler, registrar and activity-result hook come first,
         * then the meta-data must be read before AuthInfo is built from it, and the SsoHandler and
         * token restore follow the SDK install. registrar.activity() is used directly, so
         * registration needs a current activity.
         */
        public final void registerWith(PluginRegistry.Registrar registrar) {
            try {
                MethodChannel methodChannel = new MethodChannel(registrar.messenger(), "jalvaria_plugin_weibo_sdk");
                WeiboPlugin weiboPlugin = new WeiboPlugin();
                methodChannel.setMethodCallHandler(weiboPlugin);
                WeiboPlugin.setRegistrar(weiboPlugin, registrar);
                registrar.addActivityResultListener(new ActivityResultForwarder(weiboPlugin));
                Activity activity = registrar.activity();
                PackageManager packageManager = activity.getPackageManager();
                // Without GET_META_DATA, metaData is null. An app with no meta-data at all throws
                // NullPointerException here.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                // A missing key yields "" rather than null.
                String rawAppId = applicationInfo.metaData.getString("com.jalvaria.jalvaria_plugin_weibo_sdk.appid", "");
                // Every "weibo" is removed, matching case exactly; for example "weibo12345"
                // becomes "12345".
                setWBAPPID(StringsKt.replace(rawAppId, "weibo", "", false));
                String redirectUrlValue = applicationInfo.metaData.getString("com.jalvaria.jalvaria_plugin_weibo_sdk.redirect_url", "");
                setREDIRECT_URL(redirectUrlValue);
                Log.d(WeiboPlugin.getTag(), "WBAPPID==" + getWBAPPID());
                Log.d(WeiboPlugin.getTag(), "REDIRECT_URL==" + getREDIRECT_URL());
                // AuthInfo takes the app id and redirect URL just stored, so it must come after
                // both setters.
                WbSdk.install(registrar.activity(), new AuthInfo(registrar.activity(), getWBAPPID(), getREDIRECT_URL(), getSCOPE()));
                WeiboPlugin.setSsoHandler(weiboPlugin, new SsoHandler(registrar.activity()));
                // Reads back the token that WeiboAuthListener.onSuccess persisted during an
                // earlier login.
                WeiboPlugin.setAccessToken(AccessTokenKeeper.readAccessToken(registrar.activity()));
                Oauth2AccessToken token = WeiboPlugin.getAccessToken();
                Boolean sessionValid = null;
                if (token != null) {
                    sessionValid = Boolean.valueOf(token.isSessionValid());
                }
                if (sessionValid == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else if (sessionValid.booleanValue()) {
                    // Only a session-valid token is logged; an invalid one stays in accessToken,
                    // and authorize will start a fresh login.
                    Log.i(WeiboPlugin.getTag(), "weibo token restored");
                }
            } catch (Throwable thrown) {
                // Any Throwable, including checked ones such as
                // PackageManager.NameNotFoundException, propagates unchanged through rethrow.
                throw rethrow(thrown);
            }
        }

        public final String getSCOPE() {
            return WeiboPlugin.getScope();
        }

        public final void setWBAPPID(String value) {
            WeiboPlugin.setAppId(value);
        }

        public final Bitmap loadBitmap(String filePath) {
            // BitmapFactory.decodeFile returns null when the path is missing or the file cannot be
            // decoded.
            return BitmapFactory.decodeFile(filePath);
        }

        // Rethrows checked exceptions without declaring them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to the type parameter is unchecked, so the original object is thrown as is;
            // the RuntimeException return type only lets callers write "throw rethrow(...)".
            throw (T) thrown;
        }
    }
}
