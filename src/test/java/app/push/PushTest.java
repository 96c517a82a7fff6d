/*
 * Robolectric tests of push setup and delivery as seen from the Dart side. startOn clears
 * RomChecker's static state and sets the device maker before it builds MainActivity, so each test
 * takes the vendor path for its maker; registration results are then read from the
 * "appNative/Message" channel. Push intents go straight to AliPushMessageIntentService, a local
 * HTTP server serves the icons, and the posted notifications are read back from the shadow
 * NotificationManager. The last test feeds MiPushMessageReceiver directly.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import app.dispatch.rom.RomChecker;
import com.jalvaria.dacall.MainActivity;
import com.jalvaria.dacall.notification.xiaomi.MiPushMessageReceiver;
import com.jalvaria.dacall.service.AliPushMessageIntentService;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import host.Dart;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushTest {
    private MainActivity activity;
    private Dart dart;

    private void startOn(String maker) {
        // RomChecker keeps its state in static fields, so it is reset here to stop one test's
        // maker check from leaking into the next.
        RomChecker.romHandled = false;
        RomChecker.callback = null;
        RomChecker.cache.clear();
        // Maker and brand are set before the activity is built, so startup code reads the chosen
        // maker.
        ShadowBuild.setManufacturer(maker);
        ShadowBuild.setBrand(maker);
        dart = new Dart();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart.on(activity);
    }

    private Object basic(Object message) {
        return dart.dispatch("jalvaria_plugin_push_service/basic", message);
    }

    @Test
    public void aliyunRegistersAndThePluginAnswers() throws Exception {
        startOn("Google");
        String id = "";
        // Polls up to 250 × 20 ms = 5 s, until the device id is no longer empty.
        for (int i = 0; i < 250 && id.isEmpty(); i++) {
            Thread.sleep(20);
            id = (String) ((Map<?, ?>) basic(Dart.map("command", "getPushDeviceID"))).get("msg");
        }
        // The log line is the message followed directly by the id, with no separator between them.
        String registered = "init cloud channel success" + id;
        assertTrue(ShadowLog.getLogsForTag(PushPlugin.Companion.getTag()).stream().anyMatch(l -> l.msg.equals(registered)));
        assertEquals(Map.of("msg", "initAliPushSuccess"), dart.dispatch("appNative/Message", Dart.map("command", "initAliPushSdkChannel")));
        Thread.sleep(300);
        // After the extra channel init and a 300 ms pause, the device id must be unchanged.
        assertEquals(Map.of("msg", id), basic(Dart.map("command", "getPushDeviceID")));
        assertEquals(Map.of("msg", "ack"), basic(Dart.map("command", "onFlutterStarted")));
        assertEquals(Map.of("msg", "ack"), basic(Dart.map("command", "getNativeNotification")));
        assertEquals(Map.of("msg", "Android " + Build.VERSION.RELEASE), basic(Dart.map("command", "getPlatformVersion")));
        assertEquals("success", basic(Dart.map("command", "sendOnGoingNotice", "title", "t", "content", "c", "imgUrl", "")));
        // A message that is not a map is answered with "参数不正确".
        assertEquals(Map.of("msg", "参数不正确"), basic("text"));
        assertEquals(Arrays.asList("success", "Android " + Build.VERSION.RELEASE), dart.call("jalvaria_plugin_push_service", "getPlatformVersion"));
    }

    private void push(String userId, String mid, String icon) {
        // pushInfo carries the message id, and titleInfo carries the title, text and icon URL,
        // each as a JSON string.
        Intent intent = new Intent().putExtra("user_id", userId).putExtra("pushInfo", "{\"mid\":\"" + mid + "\"}")
                .putExtra("titleInfo", "{\"title_name\":\"Hi\",\"title_context\":\"Hello\",\"title_ico\":\"" + icon + "\"}");
        // The service is created and its command runs on this thread, so by the time push returns
        // the notification has been handled.
        Robolectric.buildService(AliPushMessageIntentService.class, intent).create().startCommand(0, 1);
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushMessagesNotifyTheSignedInUserUnlessMuted() throws Exception {
        startOn("Google");
        // The signed-in user is read from Flutter's shared_preferences store, whose keys carry the
        // "flutter." prefix.
        activity.getSharedPreferences("FlutterSharedPreferences", 0).edit().putString("flutter.userInfo_UserId", "u7").commit();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] png = Files.readAllBytes(new File("src/main/res/mipmap/logo.png").toPath());
        // /text returns 4 bytes that are not an image, while /icon.png returns a real PNG from the
        // app's resources.
        server.createContext("/text", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("text".getBytes());
            exchange.close();
        });
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        // Makes undecodable data give a null bitmap, so the /text icon leads to no large icon at
        // all.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        try {
            push("u7", "m0", "http://127.0.0.1:" + server.getAddress().getPort() + "/text");
            assertNull(shown().get(0).getLargeIcon());
            push("u7", "m1", "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png");
        } finally {
            // The server stops before the icon assertions, which pass only because each push
            // fetched its icon before returning.
            server.stop(0);
        }
        assertEquals("Hi", shown().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull(shown().get(0).getLargeIcon());
        // Message 1 is the one sent for m1, and it names the user.
        assertEquals("u7", ((Map<?, ?>) dart.messagesOn("appNative/Message").get(1)).get("userId"));

        push("all", "m2", "");
        assertNull(shown().get(0).getLargeIcon());
        push("other", "m3", "");
        // The pushes for "u7" and "all" each sent a message and the one for "other" did not: 4
        // pushes, 3 messages.
        assertEquals(3, dart.messagesOn("appNative/Message").size());

        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The per-user mute list lives in external storage as <userId>NoNoticeData.json, and it
        // marks m4 as isNoNotice.
        File muted = new File(Environment.getExternalStorageDirectory(), "dacall/u7NoNoticeData.json");
        muted.getParentFile().mkdirs();
        Files.write(muted.toPath(), "{\"data\":[{\"mid\":\"m4\",\"isNoNotice\":true}]}".getBytes());
        push("u7", "m4", "");
        // With romHandled set, m5 must not post a notification either.
        RomChecker.romHandled = true;
        push("u7", "m5", "");
        assertTrue(shown().isEmpty());
        // m4 and m5 still send a message each, 5 in all, so muting suppresses only the
        // notification.
        assertEquals(5, dart.messagesOn("appNative/Message").size());
    }

    private List<Object> registrationOn(String maker) throws InterruptedException {
        startOn(maker);
        // Waits up to 5 s for the first registration message.
        for (int i = 0; i < 250 && dart.messagesOn("appNative/Message").isEmpty(); i++) {
            Thread.sleep(20);
        }
        return dart.messagesOn("appNative/Message");
    }

    @Test
    public void xiaomiRegistersThroughItsReceiver() throws Exception {
        Map<?, ?> sent = (Map<?, ?>) registrationOn("Xiaomi").get(0);
        assertEquals("romPushRegId", sent.get("command"));
        // Registration through the receiver reports initSdkStatus 0, its rom name and a regId
        // longer than 10 characters.
        assertEquals(0, sent.get("initSdkStatus"));
        assertEquals("xiaomi", sent.get("rom"));
        assertTrue(((String) sent.get("regId")).length() > 10);
    }

    @Test
    public void oppoRegistersThroughItsCallback() throws Exception {
        assertEquals("oppo", ((Map<?, ?>) registrationOn("realme").get(0)).get("rom"));
    }

    @Test
    public void vivoRegistersThroughItsReceiver() throws Exception {
        assertEquals("vivo", ((Map<?, ?>) registrationOn("vivo").get(0)).get("rom"));
        // This path also logs a line starting "统一推送联盟接入注册成功" under its own tag.
        assertTrue(ShadowLog.getLogsForTag("DaCallPush").stream().anyMatch(l -> l.msg.startsWith("统一推送联盟接入注册成功")));
    }

    @Test
    public void otherMakersRegisterNothing() throws Exception {
        startOn("samsung");
        // A maker with no vendor path must send nothing within 0.5 s.
        Thread.sleep(500);
        assertTrue(dart.messagesOn("appNative/Message").isEmpty());
    }

    @Test
    public void miPushReceiverKeepsMessageAndCommandFields() {
        MiPushMessageReceiver receiver = new MiPushMessageReceiver();
        // A pass-through message keeps messageId and alias but leaves userAccount null; only an
        // arrived notification stores it.
        receiver.onReceivePassThroughMessage(null, new MiPushMessage("id1", "", "alias1", "acct"));
        assertEquals("id1", receiver.messageId);
        assertEquals("alias1", receiver.alias);
        assertNull(receiver.userAccount);
        receiver.onNotificationMessageArrived(null, new MiPushMessage("id2", "", "", "acct"));
        assertEquals("acct", receiver.userAccount);
        // accept-time with result 0 stores the start and end times.
        receiver.onCommandResult(null, new MiPushCommandMessage("accept-time", Arrays.asList("08:00", "22:00"), 0));
        assertEquals("08:00", receiver.acceptStartTime);
        assertEquals("22:00", receiver.acceptEndTime);
        receiver.onCommandResult(null, new MiPushCommandMessage("subscribe-topic", Arrays.asList("news"), 1));
        // A nonzero result stores nothing: topic and regId stay null for codes 1 and 70000001.
        assertNull(receiver.topic);
        receiver.onReceiveRegisterResult(null, new MiPushCommandMessage("register", Arrays.asList("reg1"), 70000001));
        assertNull(receiver.regId);
    }
}
