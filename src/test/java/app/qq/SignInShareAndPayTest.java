/*
 * Drives the app's payment, sign-in and share plugins through their method channels and checks
 * each answer. Each test starts from a freshly set-up MainActivity and a Dart that sends calls
 * into its engine. Calls that finish at once use dart.call. A call that opens another app goes
 * through callLater: request() then takes the intent that was started, the test sends back a
 * result as that app would, and awaitReply() runs the main looper until the reply arrives.
 */
package app.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.jalvaria.dacall.MainActivity;
import com.jalvaria.dacall.wxapi.WXPayEntryActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import host.Dart;
import host.HostApps;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wechat.WechatPlugin;
import weibo.plugin.WeiboPlugin;

@RunWith(RobolectricTestRunner.class)
public class SignInShareAndPayTest {
    private MainActivity activity;
    private Dart dart;
    /**
     * Holds the latest reply from callLater. It is a one-element array so that the reply lambda
     * can assign to it.
     */
    private final Object[] reply = new Object[1];

    @Before
    public void start() {
        // Both are static, so without this reset the previous test's API object and QQ auth would
        // carry into this one. qqSignsInAndShares shows that a stored auth makes
        // loginQQTakeAuthInfo answer at once instead of opening QQ.
        WechatPlugin.wxApi = null;
        QqSdkPlugin.setAuthInfo(null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = new Dart(activity);
    }

    /** Starts a call whose reply comes later; the reply lands in reply[0]. */
    private void callLater(String channel, String method, Object... args) {
        // Cleared first so that awaitReply waits for this call's reply instead of returning the
        // previous one.
        reply[0] = null;
        // Dispatches directly on the engine's executor instead of through Dart.dispatch, which
        // would block waiting for a reply that can only come after the test acts as the other app.
        activity.getFlutterView().getEngine().getDartExecutor().dispatch(channel,
                new io.flutter.plugin.common.MethodCall(method, Dart.map(args)), r -> reply[0] = r);
    }

    /**
     * Checks up to 250 times, running pending main-looper work and sleeping 20 ms between checks,
     * so it waits at most about 5 s. If no reply came, reply[0] is still null and the cast-and-get
     * throws NullPointerException, failing the test. Element 1 is a success's value or an error's
     * code.
     */
    private Object awaitReply() throws InterruptedException {
        for (int i = 0; i < 250 && reply[0] == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ((List<?>) reply[0]).get(1);
    }

    /**
     * Takes the next activity the app started and checks that it targets the given package, that
     * is, the plugin handed off to that app. If nothing was started, getPackage on null throws.
     */
    private Intent request(String pkg) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(pkg, started.getPackage());
        return started;
    }

    @Test
    public void alipayAnswersUnpaidUnlessTheTestPays() {
        // With no test answer PayTask.payV2 reports status 6001, which the test expects as
        // pay_failed, while 9000 is expected as pay_success.
        assertEquals(Arrays.asList("success", "pay_failed"), dart.call("jalvaria_plugin_azf", "payV2", "sign", "order=1"));
        PayTask.answerForTest("9000");
        try {
            assertEquals(Arrays.asList("success", "pay_success"), dart.call("jalvaria_plugin_azf", "payV2", "sign", "order=1"));
        } finally {
            PayTask.answerForTest(null);
        }
    }

    @Test
    public void qqSignsInAndShares() throws Exception {
        // isInstalled answers false until HostApps.install adds the QQ package, then true.
        assertEquals(Arrays.asList("success", false), dart.call("jalvaria_plugin_qq_sdk", "isInstalled"));
        HostApps.install(activity, HostApps.QQ);
        assertEquals(Arrays.asList("success", true), dart.call("jalvaria_plugin_qq_sdk", "isInstalled"));

        // Sign-in opens QQ, and receiveResult hands back an approved result for open42. The reply
        // is JSON user info carrying that openid.
        callLater("jalvaria_plugin_qq_sdk", "loginQQTakeUserInfo");
        shadowOf(activity).receiveResult(request(HostApps.QQ), Activity.RESULT_OK, HostApps.qq("approve", "open42"));
        assertEquals("open42", new JSONObject((String) awaitReply()).getString("openid"));

        // A cancelled sign-in answers with an empty string, not an error. The approved one after
        // it answers auth JSON whose access_token is expected to be qq-token-open43.
        callLater("jalvaria_plugin_qq_sdk", "loginQQTakeAuthInfo");
        shadowOf(activity).receiveResult(request(HostApps.QQ), Activity.RESULT_OK, HostApps.qq("cancel", ""));
        assertEquals("", awaitReply());
        callLater("jalvaria_plugin_qq_sdk", "loginQQTakeAuthInfo");
        shadowOf(activity).receiveResult(request(HostApps.QQ), Activity.RESULT_OK, HostApps.qq("approve", "open43"));
        String auth = (String) awaitReply();
        assertEquals("qq-token-open43", new JSONObject(auth).getString("access_token"));
        // Once signed in, asking again answers at once with the same auth string and starts no new
        // QQ request.
        assertEquals(Arrays.asList("success", auth), dart.call("jalvaria_plugin_qq_sdk", "loginQQTakeAuthInfo"));

        // With shareType web, the share intent is expected to carry the shareWeb URL as targetUrl
        // and req_type 1.
        callLater("jalvaria_plugin_qq_sdk", "shareToQQ", "shareTittle", "T", "shareContent", "C", "shareDialogImg", "http://i/d.png",
                "shareImg", "/a.png", "shareWeb", "http://w", "shareType", "web");
        Intent share = request(HostApps.QQ);
        assertEquals("http://w", share.getStringExtra("targetUrl"));
        assertEquals(1, share.getIntExtra("req_type", 0));
        // shareToZone is not awaited: only the title in the intent is checked. Then a call with
        // just a title, lacking the other keys, must answer with error.
        callLater("jalvaria_plugin_qq_sdk", "shareToZone", "shareTittle", "T", "shareContent", "C", "shareDialogImg", "d", "shareWeb", "http://w");
        assertEquals("T", request(HostApps.QQ).getStringExtra("title"));
        assertEquals("error", dart.call("jalvaria_plugin_qq_sdk", "shareToZone", "shareTittle", "T").get(0));
    }

    @Test
    public void weChatAnswersReachTheirCallsAndPayIsUnpaid() throws Exception {
        assertEquals(Arrays.asList("success", false), dart.call("jalvaria_plugin_wechat", "isInstalled"));
        HostApps.install(activity, HostApps.WECHAT);
        assertEquals(Arrays.asList("success", true), dart.call("jalvaria_plugin_wechat", "isInstalled"));
        // The SDK checks WeChat's signing certificate, which the stand-in WeChat doesn't carry.
        assertEquals(Arrays.asList("success", "wx001"), dart.call("jalvaria_plugin_wechat", "loginWXTakeCode"));

        // sharePicture takes a file path, so the logo is copied into the cache dir first.
        // Files.copy throws if p.png already exists.
        File picture = new File(activity.getCacheDir(), "p.png");
        Files.copy(new File("src/main/res/mipmap/logo.png").toPath(), picture.toPath());
        callLater("jalvaria_plugin_wechat", "sharePicture", "sharePicFile", picture.getPath(), "type", "toFriend");
        // errCode -2 is set on the response WeChat would send back. HostApps.wechat puts it into
        // an intent addressed to the app's WXEntryActivity.
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = -2;
        Intent answer = HostApps.wechat(activity, shared, "WXEntryActivity");
        assertEquals("com.jalvaria.dacall.wxapi.WXEntryActivity", answer.getComponent().getClassName());
        // Building WXEntryActivity with that intent delivers the response. The activity finishes
        // itself, and the pending sharePicture call gets the errCode back in its JSON reply.
        assertTrue(Robolectric.buildActivity(com.jalvaria.dacall.wxapi.WXEntryActivity.class, answer).setup().get().isFinishing());
        assertEquals(-2, new JSONObject((String) awaitReply()).getInt("errCode"));
        callLater("jalvaria_plugin_wechat", "shareWeb", "webUrl", "http://w", "title", "T", "content", "C", "type", "toZone",
                "resaultImgFile", picture.getPath());
        // shareWeb to the zone gets its answer the same way, reusing the same response object.
        Robolectric.buildActivity(com.jalvaria.dacall.wxapi.WXEntryActivity.class, HostApps.wechat(activity, shared, "WXEntryActivity")).setup();
        assertEquals(-2, new JSONObject((String) awaitReply()).getInt("errCode"));

        // wxpay takes its order as a JSON string under args. The PayResp's errCode and prepayId
        // must come back in the reply JSON, and WXPayEntryActivity must finish itself.
        callLater("jalvaria_plugin_wechat", "wxpay", "args", "{\"partnerid\":\"p1\",\"prepayid\":\"wx1\"}");
        PayResp paid = new PayResp();
        paid.errCode = 0;
        paid.prepayId = "wx1";
        WXPayEntryActivity payEntry = Robolectric.buildActivity(WXPayEntryActivity.class, HostApps.wechat(activity, paid, "WXPayEntryActivity")).setup().get();
        JSONObject payReply = new JSONObject((String) awaitReply());
        assertEquals(0, payReply.getInt("errCode"));
        assertEquals("wx1", payReply.getString("prepayId"));
        assertTrue(payEntry.isFinishing());
    }

    @Test
    public void weiboGrantsCancelsFailsAndShares() throws Exception {
        // Replaces the token with an empty one expiring at 0. The first getWeiboAccessToken must
        // then open Weibo, which request() checks.
        WeiboPlugin.setAccessToken(new Oauth2AccessToken("", "", 0));
        assertEquals("success", dart.call("jalvaria_plugin_weibo_sdk", "getPlatformVersion").get(0));
        callLater("jalvaria_plugin_weibo_sdk", "getWeiboAccessToken");
        Intent sso = request(HostApps.WEIBO);
        // While one sign-in is pending, a second call is refused at once with error wb000, and the
        // pending one still completes later.
        assertEquals(Arrays.asList("error", "wb000", "单次调用锁", null), dart.call("jalvaria_plugin_weibo_sdk", "getWeiboAccessToken"));
        // A cancel answers wb001 and a fail answers wb002. These are read straight from reply[0]
        // without awaitReply, so the test expects receiveResult to deliver them with no further
        // looper work.
        shadowOf(activity).receiveResult(sso, Activity.RESULT_CANCELED, HostApps.weibo("cancel", ""));
        assertEquals("wb001", ((List<?>) reply[0]).get(1));

        callLater("jalvaria_plugin_weibo_sdk", "getWeiboAccessToken");
        shadowOf(activity).receiveResult(request(HostApps.WEIBO), Activity.RESULT_OK, HostApps.weibo("fail", ""));
        assertEquals("wb002", ((List<?>) reply[0]).get(1));

        callLater("jalvaria_plugin_weibo_sdk", "getWeiboAccessToken");
        // A grant answers the token itself, and after that the call answers at once with the same
        // token.
        shadowOf(activity).receiveResult(request(HostApps.WEIBO), Activity.RESULT_OK, HostApps.weibo("grant", "tok9"));
        assertEquals("tok9", awaitReply());
        assertEquals(Arrays.asList("success", "tok9"), dart.call("jalvaria_plugin_weibo_sdk", "getWeiboAccessToken"));

        // The logo file is given as both thumbnail and image. The intent must carry non-empty
        // image bytes, and a finished share replies with null.
        String png = new File("src/main/res/mipmap/logo.png").getAbsolutePath();
        callLater("jalvaria_plugin_weibo_sdk", "shareToWeb", "content", "hello", "url", "http://x", "thumbImagePath", png,
                "imagePath", png, "type", "web", "appWebName", "DaCall");
        Intent share = request(HostApps.WEIBO);
        assertEquals("hello", share.getStringExtra("text"));
        assertEquals("http://x", share.getStringExtra("webpage.actionUrl"));
        assertTrue(share.getByteArrayExtra("image").length > 0);
        assertNull(awaitReply());
        // A call missing its keys answers with error, and an unknown method gets a null reply.
        assertEquals("error", dart.call("jalvaria_plugin_weibo_sdk", "shareToWeb", "content", "x").get(0));
        assertNull(dart.call("jalvaria_plugin_weibo_sdk", "other"));
    }
}
