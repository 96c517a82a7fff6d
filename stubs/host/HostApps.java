// The QQ, Weibo and WeChat apps, which the phone lacks, as far as the start and the tests need them:
// each builds the answer its app gives to the app's request, in the form its SDK expects. QQ and Weibo
// answer as activity results; WeChat answers by starting the app's WXEntryActivity or
// WXPayEntryActivity, with an intent built by the WeChat SDK's own classes.
package host;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONException;
import org.json.JSONObject;

public final class HostApps {
    public static final String QQ = "com.tencent.mobileqq";
    public static final String WEIBO = "com.sina.weibo";
    public static final String WECHAT = "com.tencent.mm";

    /**
     * Installs a stand-in of an app on the phone. It is signed with a certificate of its own: the
     * stand-in of an app is not signed as the app's maker signs it.
     */
    public static void install(Context context, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.signatures = new Signature[] {new Signature(pkg.getBytes(java.nio.charset.StandardCharsets.UTF_8))};
        org.robolectric.Shadows.shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** QQ's answer: "approve" signs in openId with a token, "error" fails, anything else cancels. */
    public static Intent qq(String how, String openId) throws JSONException {
        Intent data = new Intent();
        if (how.equals("approve")) {
            JSONObject response = new JSONObject().put("ret", 0).put("openid", openId)
                    .put("access_token", "qq-token-" + openId).put("expires_in", "7776000");
            data.putExtra("key_response", response.toString());
        } else if (how.equals("error")) {
            data.putExtra("key_error_code", -6).putExtra("key_error_msg", "QQ refused").putExtra("key_error_detail", "");
        }
        return data;
    }

    /** Weibo's answer: "grant" gives the token for a day, "fail" an error, anything else is a cancel (with RESULT_CANCELED). */
    public static Intent weibo(String how, String token) {
        Intent data = new Intent();
        if (how.equals("grant")) {
            data.putExtra("access_token", token).putExtra("uid", "uid-" + token).putExtra("expires_in", "86400");
        } else if (how.equals("fail")) {
            data.putExtra("error", "auth failed").putExtra("error_code", "21327");
        }
        return data;
    }

    /** The intent WeChat starts to answer the app: entry is "WXEntryActivity" or "WXPayEntryActivity". */
    public static Intent wechat(Context app, BaseResp resp, String entry) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi." + entry;
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=" + WECHAT;
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return WECHAT;
            }
        };
        MMessageActV2.send(weChat, args);
        return org.robolectric.Shadows.shadowOf((android.app.Application) app.getApplicationContext()).getNextStartedActivity();
    }
}
