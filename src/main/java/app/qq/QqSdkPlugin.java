/*
 * Flutter method-channel plugin for QQ login and sharing through the Tencent SDK. All state sits
 * in static fields: registrar, channel, Tencent instance, the current IUiListener, share bundle,
 * app id and cached auth info. register, through onAttachedToRegistrar, must run first, because it
 * stores the registrar, reads the app id from the manifest, installs the channel handler and the
 * activity result listener. Each login or share call creates the Tencent instance if it is
 * missing, replaces the single uiListener, and opens the SDK UI. Results return through
 * ActivityResultHandler to handleActivityResult, which passes them to whichever listener was set
 * last.
 */
package app.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.List;

public final class QqSdkPlugin implements MethodChannel.MethodCallHandler {
  /**
   * Set in onAttachedToRegistrar; most calls tolerate null by passing a null activity to the SDK.
   */
  public static PluginRegistry.Registrar registrar;
  public static final Companion COMPANION = new Companion(null);
  public static final String TAG = COMPANION.getClass().getName();
  /**
   * Null until a login through LoginResultListener completes; after that loginQQTakeAuthInfo
   * returns it without logging in.
   */
  public static String AUTH_INFO;
  /**
   * Stays "" until onAttachedToRegistrar reads the manifest value.
   */
  public static String APPID = "";
  /**
   * Only one listener is tracked: each login or share overwrites it, so a result still pending
   * from an earlier call goes to the newer listener.
   */
  public static IUiListener uiListener;
  public static Tencent tencent;
  /**
   * Rebuilt by each share call and passed to the SDK in full.
   */
  public static Bundle shareParams;

  public static MethodChannel channel;

  /**
   * Plugin entry point; all setup runs in the Companion.
   */
  public static final void register(PluginRegistry.Registrar registrar) {
    COMPANION.onAttachedToRegistrar(registrar);
  }

  @Override
  public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
    Intrinsics.checkParameterIsNotNull(call, "call");
    Intrinsics.checkParameterIsNotNull(result, "result");

    Boolean isInstalled = null;
    if (call.method != null) {
      switch (call.method) {
        case "loginQQTakeUserInfo":
          Companion.accessLoginQqTakeUserInfo(COMPANION, result);
          return;
        case "loginQQTakeAuthInfo":
          Companion.accessLoginQqTakeAuthInfo(COMPANION, result);
          return;
        case "isInstalled":
          PluginRegistry.Registrar registrar = QqSdkPlugin.registrar;
          if (registrar != null) {
            Activity activity = registrar.activity();
            if (activity != null) {
              // isInstalled answers null, not false, when there is no registrar or activity.
              isInstalled = isQqInstalled(activity);
            }
          }
          result.success(isInstalled);
          return;
        case "shareToQQ":
          // Both share types require all six arguments, although "web" never reads shareImg and
          // "image" reads only shareImg.
          String tittle = call.argument("shareTittle");
          String content = call.argument("shareContent");
          String dialogImgUrl = call.argument("shareDialogImg");
          String imgUrl = call.argument("shareImg");
          String webUrl = call.argument("shareWeb");
          String shareType = call.argument("shareType");
          Log.i(TAG, "shareToQQ" + tittle + "-" + dialogImgUrl + "-" + shareType);
          // A missing argument throws from onMethodCall before anything is shared, and result is
          // not answered here.
          if (tittle == null) {
            Intrinsics.throwNpe();
            throw null;
          }
          if (content == null) {
            Intrinsics.throwNpe();
            throw null;
          }
          if (dialogImgUrl == null) {
            Intrinsics.throwNpe();
            throw null;
          }
          if (imgUrl == null) {
            Intrinsics.throwNpe();
            throw null;
          }
          if (webUrl == null) {
            Intrinsics.throwNpe();
            throw null;
          }
          if (shareType == null) {
            Intrinsics.throwNpe();
            throw null;
          }
          // Share calls answer result once the share is handed to QQ. Outcomes only reach the share
          // listeners' logs.
          Companion.accessShareToQQ(COMPANION, tittle, content, dialogImgUrl, imgUrl, webUrl, shareType);
          result.success(null);
          return;

        case "shareToZone":
          // Qzone sharing needs four arguments; a null one throws before the share starts.
          String zoneTittle = call.argument("shareTittle");
          String zoneContent = call.argument("shareContent");
          String zoneDialogImgUrl = call.argument("shareDialogImg");
          String zoneWebUrl = call.argument("shareWeb");
          if (zoneTittle == null) {
            Intrinsics.throwNpe();
            throw null;
          }
          if (zoneContent == null) {
            Intrinsics.throwNpe();
            throw null;
          }
          if (zoneDialogImgUrl == null) {
            Intrinsics.throwNpe();
            throw null;
          }
          if (zoneWebUrl == null) {
            Intrinsics.throwNpe();
            throw null;
          }
          Companion.accessShareToZone(COMPANION, zoneTittle, zoneContent, zoneDialogImgUrl, zoneWebUrl);
          result.success(null);
          return;

        default:
          break;
      }
    }
    // Reached for a null method name as well as an unknown one.
    result.notImplemented();
  }

  public static final class Companion {
    public Companion() {
    }

    public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }

    /**
     * The static access methods below only forward to the instance methods of the Companion passed
     * in.
     */
    public static final boolean accessHandleActivityResult(Companion companion, int requestCode, int resultCode, Intent data) {
      return companion.handleActivityResult(requestCode, resultCode, data);
    }

    public static final void accessLoginQqTakeUserInfo(Companion companion, MethodChannel.Result result) {
      companion.loginQqTakeUserInfo(result);
    }

    public static final void accessShareToQQ(Companion companion, String tittle, String content, String dialogImgUrl, String imgUrl, String webUrl, String shareType) {
      companion.shareToQQ(tittle, content, dialogImgUrl, imgUrl, webUrl, shareType);
    }

    public static final void accessShareToZone(Companion companion, String tittle, String content, String dialogImgUrl, String webUrl) {
      companion.shareToZone(tittle, content, dialogImgUrl, webUrl);
    }

    public static final void accessLoginQqTakeAuthInfo(Companion companion, MethodChannel.Result result) {
      companion.loginQqTakeAuthInfo(result);
    }

    /**
     * Unlike loginQqTakeAuthInfo, this does no cache check and always starts a fresh "all" scope
     * login, answered through QqLoginListener.
     */
    public final void loginQqTakeUserInfo(MethodChannel.Result result) {
      if (getTencent() == null) {
        PluginRegistry.Registrar registrar = getRegistrar();
        setTencent(Tencent.createInstance(getAppId(), registrar != null ? registrar.activity() : null));
      }
      setUiListener(new QqLoginListener(result));
      Tencent tencent = getTencent();
      if (tencent != null) {
        PluginRegistry.Registrar registrar = QqSdkPlugin.registrar;
        tencent.login((Activity) (registrar != null ? registrar.activity() : null), "all", null);
      }
    }

    /**
     * The registrar is stored before the handler is installed, so handlers see it. The handler is
     * a new QqSdkPlugin, but every piece of state is static, so which instance handles calls makes
     * no difference.
     */
    public final void onAttachedToRegistrar(PluginRegistry.Registrar registrar) {
      try {
        Intrinsics.checkParameterIsNotNull(registrar, "registrar");
        setRegistrar(registrar);
        setChannel(new MethodChannel(registrar.messenger(), "jalvaria_plugin_qq_sdk"));
        MethodChannel channel = getChannel();
        if (channel == null) {
          Intrinsics.throwNpe();
          throw null;
        }
        channel.setMethodCallHandler(new QqSdkPlugin());

        Activity activity = registrar.activity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "registrar.activity()");
        PackageManager packageManager = activity.getPackageManager();
        ApplicationInfo applicationInfo =
                packageManager.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        Intrinsics.checkExpressionValueIsNotNull(applicationInfo, "registrar.activity()\n   …ageManager.GET_META_DATA)");
        // GET_META_DATA above requests metaData. A missing appid entry yields 0, so the app id becomes
        // "0".
        setAppId(String.valueOf(applicationInfo.metaData.getInt("com.jalvaria.jalvaria_plugin_qq_sdk.appid", 0)));

        String tag = getTag();

        Log.d(tag, "packageName==" + activity.getPackageName());
        Log.d(getTag(), "QQAPPID==" + getAppId());

        // Without this listener, login and share results from the QQ activity would never reach
        // handleActivityResult.
        registrar.addActivityResultListener(ActivityResultHandler.INSTANCE);
      } catch (Throwable thrown) {
        // Rethrows a NameNotFoundException or any other failure unchanged, so registration fails
        // with the original exception.
        throw sneakyThrow(thrown);
      }
    }

    /**
     * Returns the cached auth info, if any, without touching the SDK; otherwise
     * LoginResultListener answers result when login ends.
     */
    public final void loginQqTakeAuthInfo(MethodChannel.Result result) {
      if (getAuthInfo() != null) {
        result.success(getAuthInfo());
        return;
      }
      if (getTencent() == null) {
        PluginRegistry.Registrar registrar = getRegistrar();
        setTencent(Tencent.createInstance(getAppId(), registrar != null ? registrar.activity() : null));
      }
      setUiListener(new LoginResultListener(result));
      Tencent tencent = getTencent();
      if (tencent != null) {
        PluginRegistry.Registrar registrar = getRegistrar();
        tencent.login((Activity) (registrar != null ? registrar.activity() : null), "all", null);
      }
    }

    /**
     * For shareType "web", the bundle gets title, summary, req_type 1, targetUrl, imageUrl taken
     * from dialogImgUrl, and a fixed appName. For "image", it gets req_type 5 and imageLocalUrl
     * taken from imgUrl. Any other type sends an empty bundle.
     */
    public final void shareToQQ(String tittle, String content, String dialogImgUrl, String imgUrl, String webUrl, String shareType) {
      if (getTencent() == null) {
        PluginRegistry.Registrar registrar = getRegistrar();
        setTencent(Tencent.createInstance(getAppId(), registrar != null ? registrar.activity() : null));
      }
      setUiListener(new QqShareListener());
      setShareParams(new Bundle());
      if (Intrinsics.areEqual(shareType, "web")) {
        Bundle params = getShareParams();
        if (params != null) {
          params.putString("title", tittle);
        }
        params = getShareParams();
        if (params != null) {
          params.putString("summary", content);
        }
        params = getShareParams();
        if (params != null) {
          params.putInt("req_type", 1);
        }
        params = getShareParams();
        if (params != null) {
          params.putString("targetUrl", webUrl);
        }
        params = getShareParams();
        if (params != null) {
          params.putString("imageUrl", dialogImgUrl);
        }
        params = getShareParams();
        if (params != null) {
          params.putString("appName", "DaCall");
        }
      } else if (Intrinsics.areEqual(shareType, "image")) {
        Log.i(getTag(), "imageshareImg" + imgUrl);
        Bundle params = getShareParams();
        if (params != null) {
          params.putInt("req_type", 5);
        }
        params = getShareParams();
        if (params != null) {
          params.putString("imageLocalUrl", imgUrl);
        }
      }

      // Logs "true" when no Tencent instance exists, as when createInstance returned null.
      Log.i(getTag(), String.valueOf(getTencent() == null));
      Tencent tencent = getTencent();
      if (tencent != null) {
        PluginRegistry.Registrar registrar = getRegistrar();
        tencent.shareToQQ((Activity) (registrar != null ? registrar.activity() : null), getShareParams(), getUiListener());
      }

    }

    /**
     * Always a req_type 1 share, with dialogImgUrl as the only entry of a one-item imageUrl list.
     */
    public final void shareToZone(String tittle, String content, String dialogImgUrl, String webUrl) {
      if (getTencent() == null) {
        PluginRegistry.Registrar registrar = getRegistrar();
        setTencent(Tencent.createInstance(getAppId(), registrar != null ? registrar.activity() : null));
      }

      setUiListener(new QzoneShareListener());
      setShareParams( new Bundle());
      Bundle params = getShareParams();
      if (params != null) {
        params.putInt("req_type", 1);
      }

      params = getShareParams();
      if (params != null) {
        params.putString("title", tittle);
      }

      params = getShareParams();
      if (params != null) {
        params.putString("summary", content);
      }

      params = getShareParams();
      if (params != null) {
        params.putString("targetUrl", webUrl);
      }

      ArrayList<String> imageUrls = new ArrayList<>();
      imageUrls.add(dialogImgUrl);
      params = getShareParams();
      if (params != null) {
        params.putStringArrayList("imageUrl", imageUrls);
      }

      Tencent tencent = getTencent();
      if (tencent != null) {
        PluginRegistry.Registrar registrar = getRegistrar();
        tencent.shareToQzone((Activity) (registrar != null ? registrar.activity() : null), getShareParams(), getUiListener());
      }
    }

    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
      // Only resultCode -1 (Activity.RESULT_OK) with requestCode 11101 goes to the current
      // listener. Other results, including cancelled activities, return false so the registrar
      // offers them elsewhere.
      if (resultCode == -1 && requestCode == 11101) {
        Tencent.handleResultData(data, getUiListener());
        return true;
      } else {
        return false;
      }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the original throwable is thrown whether or not
      // it is checked. The RuntimeException return type only lets callers write throw.
      throw (T) thrown;
    }
  }


  /**
   * Scans every installed package for the name "com.tencent.mobileqq" and stops at the first
   * match; a null list counts as not installed.
   */
  public final boolean isQqInstalled(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    PackageManager pm = context.getPackageManager();
    List installedPackages = pm.getInstalledPackages(0);
    if (installedPackages != null) {
      String pName;
      for(int i = 0; i < installedPackages.size(); ++i) {
        pName = ((PackageInfo)installedPackages.get(i)).packageName;
        if (Intrinsics.areEqual(pName, "com.tencent.mobileqq")) {
          return true;
        }
      }
    }

    return false;
  }

  public static final String getAuthInfo() {
    return QqSdkPlugin.AUTH_INFO;
  }

  public static final void setAuthInfo(String value) {
    QqSdkPlugin.AUTH_INFO = value;
  }

  public static final String getAppId() {
    return APPID;
  }

  public static final void setAppId(String value) {
    APPID = value;
  }

  public static final MethodChannel getChannel() {
    return QqSdkPlugin.channel;
  }

  public static final void setChannel(MethodChannel value) {
    QqSdkPlugin.channel = value;
  }

  public static final Tencent getTencent() {
    return QqSdkPlugin.tencent;
  }

  public static final void setTencent(Tencent tencent) {
    QqSdkPlugin.tencent = tencent;
  }

  public static final Bundle getShareParams() {
    return QqSdkPlugin.shareParams;
  }

  public static final void setShareParams(Bundle shareParams) {
    QqSdkPlugin.shareParams = shareParams;
  }

  public static final IUiListener getUiListener() {
    return QqSdkPlugin.uiListener;
  }

  public static final void setUiListener(IUiListener value) {
    QqSdkPlugin.uiListener = value;
  }

  public static final PluginRegistry.Registrar getRegistrar() {
    return QqSdkPlugin.registrar;
  }

  public static final void setRegistrar(PluginRegistry.Registrar registrar) {
    QqSdkPlugin.registrar = registrar;
  }

  public static final String getTag() {
    return QqSdkPlugin.TAG;
  }
}
