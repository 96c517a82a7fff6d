package com.jalvaria.dacall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.push.PushPlugin;
import app.push.after.AfterPushManager;
import file.log.FileLogger;
import host.Dart;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private Dart dart;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        dart = new Dart(controller.get());
    }

    private Object message(Object... keysAndValues) {
        return dart.dispatch("appNative/Message", Dart.map(keysAndValues));
    }

    @Test
    public void messageChannelAnswersItsCommands() throws Exception {
        assertEquals(Map.of("msg", "pong"), message("command", "ping"));
        assertEquals(Map.of("msg", "参数不正确"), message("command", "other"));
        assertEquals(Map.of("msg", "参数不正确"), message("other", 1));

        assertEquals(Map.of("msg", "initAliPushSuccess"), message("command", "initAliPushSdkChannel"));
        long until = System.currentTimeMillis() + 5000;
        while (registrations() < 2 && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertEquals(2, registrations());
    }

    private long registrations() {
        return ShadowLog.getLogsForTag(PushPlugin.Companion.getTag()).stream()
                .filter(l -> l.msg.startsWith("init cloud channel success")).count();
    }

    @Test
    public void launchAppDetailOpensTheChannelsStore() {
        Context app = controller.get().getApplicationContext();
        assertEquals(2, ((Map<?, ?>) message("command", "launchAppDetail")).get("status"));
        Intent opened = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.jalvaria.dacall"), opened.getData());
        assertNull(opened.getPackage());

        host.HostApps.install(app, "com.xiaomi.market");
        assertEquals(0, ((Map<?, ?>) message("command", "launchAppDetail")).get("status"));
        assertEquals("com.xiaomi.market", shadowOf((android.app.Application) app).getNextStartedActivity().getPackage());

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("MARKET_CHANNEL_VALUE", "unlisted");
        assertEquals(1, ((Map<?, ?>) message("command", "launchAppDetail")).get("status"));
    }

    @Test
    public void deepLinkNavigatesOnceOnResume() {
        assertTrue(dart.messagesOn("appNative/Message").isEmpty());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dacall://host/path?a=1"));
        controller.pause().newIntent(link).resume();
        controller.pause().resume();
        assertEquals(List.of(Map.of("command", "goNext", "path", "/path?a=1")), dart.messagesOn("appNative/Message"));

        controller.pause().newIntent(new Intent()).resume();
        assertEquals(1, dart.messagesOn("appNative/Message").size());
    }

    @Test
    public void lifecycleIsLoggedTrackedAndReleased() throws Exception {
        assertFalse(AfterPushManager.INSTANCE.getActiveLevels().isEmpty());
        controller.recreate();
        controller.pause();
        SharedPreferences stats = controller.get().getSharedPreferences("session_stats", Context.MODE_PRIVATE);
        assertEquals(2, stats.getInt("sessions", 0));
        assertTrue(stats.contains("foregroundMillis"));

        controller.stop().destroy();
        assertTrue(AfterPushManager.INSTANCE.getActiveLevels().isEmpty());
        File[] logs = new File(FileLogger.Companion.getLogDir()).listFiles((d, n) -> n.startsWith("daCallLog-"));
        String log = new String(Files.readAllBytes(logs[0].toPath()));
        int save = log.indexOf("onSaveInstanceState");
        int destroy = log.indexOf("onDestroy", save);
        int restore = log.indexOf("onRestoreInstanceState", destroy);
        assertTrue(log, save >= 0 && destroy > save && restore > destroy && log.indexOf("onDestroy", restore) > restore);
    }
}
