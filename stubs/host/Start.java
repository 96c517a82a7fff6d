// The start: the host's part only. It builds the app's real Application and MainActivity under
// Robolectric, then plays the Dart side and the phone from standard input, one line per action, and
// prints every reply and every message the app sends to the Dart side. The line forms are listed in
// the README.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.jalvaria.dacall.MainActivity;
import com.jalvaria.dacall.service.NotificationService;
import com.jalvaria.jalvaria_engine.alarm.JalvaRiaAlarmActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Start {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final long WAIT_MILLIS = 5000;

    private final LinkedBlockingQueue<String> input = new LinkedBlockingQueue<>();
    private ActivityController<MainActivity> main;
    private ActivityController<JalvaRiaAlarmActivity> alarm;
    private ServiceController<NotificationService> service;
    private final java.util.Set<Notification> notificationsShown = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private long lastIdle;
    private final Map<String, Intent> lastRequest = new HashMap<>();

    public static void main(String[] args) {
        JUnitCore core = new JUnitCore();
        org.junit.runner.Result result = core.run(Request.method(Start.class, "run"));
        result.getFailures().forEach(f -> System.out.println("fault " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.err;
        // No Dart code runs here: each message the app sends is printed and, when it expects a
        // reply, answered at once with null, so a MethodChannel call from the app ends in its
        // notImplemented callback, where a Flutter app's Dart side would answer with its handler's
        // result.
        DartExecutor.dartSide = (channel, message, reply) -> {
            say("message " + channel + " " + GSON.toJson(message));
            if (reply != null) {
                reply.reply(null);
            }
        };
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    input.put(line);
                }
            } catch (Exception ignored) {
            }
            input.add("quit");
        });
        reader.setDaemon(true);
        reader.start();

        Devices.install();
        // A phone decodes no image from data that is not one.
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        String maker = System.getenv("PHONE_MAKER");
        if (maker != null && !maker.isEmpty()) {
            ShadowBuild.setManufacturer(maker);
            ShadowBuild.setBrand(maker);
            say("phone maker " + maker);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        say("ready");
        while (true) {
            String line = input.poll(20, TimeUnit.MILLISECONDS);
            idle();
            if (line == null) {
                continue;
            }
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            try {
                perform(line);
            } catch (Throwable e) {
                say("fault " + e);
            }
            idle();
        }
        say("bye");
    }

    private void perform(String line) throws Exception {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1].trim() : "";
        String[] parts = rest.split(" ", 3);
        Application app = (Application) main.get().getApplicationContext();
        switch (words[0]) {
            case "call": {
                Object args = parts.length > 2 ? toJava(JsonParser.parseString(parts[2])) : null;
                String channel = parts[0];
                awaitReply(channel, new MethodCall(parts[1], args), true);
                break;
            }
            case "send": {
                String[] sendParts = rest.split(" ", 2);
                awaitReply(sendParts[0], toJava(JsonParser.parseString(sendParts[1])), false);
                break;
            }
            case "open": {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(rest)).setClass(app, MainActivity.class);
                main.pause().newIntent(intent).resume().postResume();
                break;
            }
            case "install": {
                HostApps.install(app, rest);
                say("installed " + rest);
                break;
            }
            case "pref": {
                Object value = toJava(JsonParser.parseString(parts.length > 1 ? rest.substring(parts[0].length() + 1) : "null"));
                android.content.SharedPreferences.Editor editor = app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit();
                String key = "flutter." + parts[0];
                if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Number) {
                    editor.putLong(key, ((Number) value).longValue());
                } else if (value == null) {
                    editor.remove(key);
                } else {
                    editor.putString(key, value.toString());
                }
                editor.commit();
                say("pref " + key + " = " + value);
                break;
            }
            case "pause":
                main.pause();
                say("paused");
                break;
            case "resume":
                main.resume().postResume();
                say("resumed");
                break;
            case "recreate":
                main.recreate();
                say("recreated");
                break;
            case "close":
                main.pause().stop().destroy();
                say("closed");
                break;
            case "alarm":
                alarm(rest);
                break;
            case "service":
                service(rest);
                break;
            case "push": {
                Intent push = new Intent();
                ((Map<?, ?>) toJava(JsonParser.parseString(rest))).forEach((k, v) -> push.putExtra((String) k, v instanceof String ? (String) v : GSON.toJson(v)));
                Class<? extends android.app.Service> service = com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
                        .getCloudPushService().getPushIntentService().asSubclass(android.app.Service.class);
                // Android keeps a started service running until it is stopped; here the push
                // service gets one start command, with start id 1, and is destroyed straight after
                // it.
                Robolectric.buildService(service, push).create().startCommand(0, 1).destroy();
                say("push delivered");
                break;
            }
            case "storage": {
                String[] file = rest.split(" ", 2);
                java.io.File target = new java.io.File(android.os.Environment.getExternalStorageDirectory(), file[0]);
                target.getParentFile().mkdirs();
                java.nio.file.Files.write(target.toPath(), (file.length > 1 ? file[1] : "").getBytes(StandardCharsets.UTF_8));
                say("wrote " + target);
                break;
            }
            case "qq":
            case "weibo": {
                String app2 = words[0].equals("qq") ? HostApps.QQ : HostApps.WEIBO;
                Intent request = lastRequest.remove(app2);
                if (request == null) {
                    say("no request to " + app2);
                    break;
                }
                String how = parts[0];
                String arg = parts.length > 1 ? parts[1] : "user1";
                Intent data = words[0].equals("qq") ? HostApps.qq(how, arg) : HostApps.weibo(how, arg);
                int code = words[0].equals("weibo") && !how.equals("grant") && !how.equals("fail") ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
                shadowOf(main.get()).receiveResult(request, code, data);
                say(app2 + " answered " + how);
                break;
            }
            case "wechat": {
                com.tencent.mm.opensdk.modelbase.BaseResp resp;
                String entry = "WXEntryActivity";
                int errCode = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
                if (parts[0].equals("auth")) {
                    if (parts.length > 2 && !parts[2].matches("[A-Za-z0-9_-]+")) {
                        say("wechat refused: a sign-in code is a plain word (letters, digits, _ or -)");
                        break;
                    }
                    com.tencent.mm.opensdk.modelmsg.SendAuth.Resp auth = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
                    auth.code = errCode == 0 && parts.length > 2 ? parts[2] : null;
                    auth.state = "demo_app_android";
                    resp = auth;
                } else if (parts[0].equals("share")) {
                    resp = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp();
                } else {
                    // The stand-in WeChat never pays: a payment is answered as cancelled by the user.
                    resp = new com.tencent.mm.opensdk.modelpay.PayResp();
                    errCode = -2;
                    entry = "WXPayEntryActivity";
                }
                resp.errCode = errCode;
                Intent answer = HostApps.wechat(app, resp, entry);
                Class<? extends Activity> target = Class.forName(answer.getComponent().getClassName()).asSubclass(Activity.class);
                Activity entryActivity = Robolectric.buildActivity(target, answer).setup().get();
                say("wechat answered " + parts[0] + " with errCode " + errCode + "; " + target.getSimpleName() + (entryActivity.isFinishing() ? " closed" : " still open"));
                break;
            }
            case "mic":
                say("microphone plays " + rest + " (" + Devices.mic(rest) + " ms)");
                break;
            case "speaker":
                say("speaker " + Devices.speaker());
                break;
            case "focus": {
                org.robolectric.shadows.ShadowAudioManager.AudioFocusRequest last =
                        shadowOf((android.media.AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest();
                say("last audio focus request: " + (last == null ? "none" : "durationHint " + last.durationHint));
                break;
            }
            case "wait":
                long until = System.currentTimeMillis() + (long) (Double.parseDouble(rest) * 1000);
                while (System.currentTimeMillis() < until) {
                    Thread.sleep(20);
                    idle();
                }
                break;
            default:
                say("unknown line: " + line);
        }
    }

    private void alarm(String what) {
        switch (what) {
            case "open":
                alarm = Robolectric.buildActivity(JalvaRiaAlarmActivity.class).setup();
                break;
            case "pause":
                alarm.pause();
                break;
            case "resume":
                alarm.resume().postResume();
                break;
            case "close":
                alarm.pause().stop().destroy();
                break;
            default:
                say("unknown alarm action: " + what);
                return;
        }
        say("alarm " + what + (alarm.get().flutterView != null ? ", flutter view " + alarm.get().flutterView.getLifecycle() : ""));
    }

    private void service(String what) {
        if (service == null) {
            service = Robolectric.buildService(NotificationService.class).create();
        }
        NotificationService svc = service.get();
        switch (what) {
            case "start":
                say("service onStartCommand returned " + svc.onStartCommand(new Intent(), 0, 1));
                break;
            case "bind":
                say("service bound: " + svc.onBind(new Intent()).getClass().getName());
                break;
            case "destroy":
                service.destroy();
                say("service destroyed, foreground stopped: " + shadowOf(svc).isForegroundStopped());
                service = null;
                break;
            default:
                say("unknown service action: " + what);
        }
    }

    /** Sends to the app and waits a few seconds for the reply; a later reply is printed when it comes. */
    private void awaitReply(String channel, Object message, boolean methodCall) throws InterruptedException {
        boolean[] done = new boolean[1];
        boolean[] late = new boolean[1];
        String what = methodCall ? ((MethodCall) message).method : channel;
        dart().dispatch(channel, message, reply -> {
            done[0] = true;
            say((late[0] ? "(late, to " + what + ") " : "") + describeReply(reply, methodCall));
        });
        long until = System.currentTimeMillis() + WAIT_MILLIS;
        while (!done[0] && System.currentTimeMillis() < until) {
            idle();
            Thread.sleep(10);
        }
        if (!done[0]) {
            late[0] = true;
            say("noReply within " + WAIT_MILLIS / 1000 + " s (a later reply is printed when it comes)");
        }
    }

    private static String describeReply(Object reply, boolean methodCall) {
        if (!methodCall) {
            return "reply " + GSON.toJson(reply);
        } else if (reply == null) {
            return "notImplemented";
        }
        List<?> envelope = (List<?>) reply;
        return envelope.get(0).equals("success") ? "reply " + GSON.toJson(envelope.get(1)) : "error " + GSON.toJson(envelope.subList(1, envelope.size()));
    }

    private DartExecutor dart() {
        return main.get().getFlutterView().getEngine().getDartExecutor();
    }

    /** Runs what is due on the main thread, then reports the activities started and notifications shown. */
    private void idle() {
        long now = System.currentTimeMillis();
        long elapsed = lastIdle == 0 ? 0 : now - lastIdle;
        lastIdle = now;
        try {
            // The main looper is paused, unlike a phone's, which runs a task as soon as it is due:
            // time moves only here, by the wall-clock gap since the last idle (0 on the first
            // call), so a task posted 100 ms ahead runs at the first idle that finds 100 ms gone
            // since it was posted.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(elapsed));
        } catch (RuntimeException e) {
            say("fault on the main thread: " + e);
        }
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        // An activity the app starts is not launched as on a phone: it is only taken from the
        // shadow's queue and printed, and, when its intent names a package, kept as that package's
        // last request for a later qq or weibo line to answer.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (started.getPackage() != null) {
                lastRequest.put(started.getPackage(), started);
            }
            say("started " + started.toUri(Intent.URI_INTENT_SCHEME) + extras(started.getExtras()));
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification shown : shadowOf(nm).getAllNotifications()) {
            if (notificationsShown.add(shown)) {
                Bundle extras = shown.extras;
                say("notification title=" + extras.getCharSequence(Notification.EXTRA_TITLE) + " text=" + extras.getCharSequence(Notification.EXTRA_TEXT)
                        + " largeIcon=" + (shown.getLargeIcon() != null));
            }
        }
    }

    private static String extras(Bundle extras) {
        if (extras == null) {
            return "";
        }
        Map<String, Object> map = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            map.put(key, value instanceof byte[] ? ((byte[]) value).length + " bytes"
                    : value instanceof Object[] ? java.util.Arrays.toString((Object[]) value) : String.valueOf(value));
        }
        return " extras " + GSON.toJson(map);
    }

    static synchronized void say(String text) {
        System.out.println(text);
        System.out.flush();
    }

    /** JSON as the standard message codec decodes Dart values: HashMap, ArrayList, Integer/Long, Double, String, Boolean. */
    static Object toJava(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            HashMap<String, Object> map = new HashMap<>();
            e.getAsJsonObject().entrySet().forEach(en -> map.put(en.getKey(), toJava(en.getValue())));
            return map;
        }
        if (e.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<>();
            e.getAsJsonArray().forEach(x -> list.add(toJava(x)));
            return list;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            String text = p.getAsString();
            if (text.contains(".") || text.contains("e") || text.contains("E")) {
                return p.getAsDouble();
            }
            long value = p.getAsLong();
            return value == (int) value ? (Object) (int) value : (Object) value;
        }
        return p.getAsString();
    }
}
