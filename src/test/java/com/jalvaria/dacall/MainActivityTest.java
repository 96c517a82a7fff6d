/*
 * Checks MainActivity's own behaviour through its appNative/Message channel and its lifecycle: how
 * it answers messages it does not know, which store launchAppDetail opens, how a deep link becomes
 * one goNext message, and that lifecycle steps reach the log file in order. Before each test,
 * start() builds a set-up activity and a Dart attached to it, which records what the app sends on
 * each channel. message() sends one map on that channel and returns the first reply.
 */
package com.jalvaria.dacall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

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
    public void messageChannelRefusesWhatItDoesNotKnow() {
        // An unknown command and a map without a command both answer with the same msg. A command
        // that is not a string gets a null reply.
        assertEquals(Map.of("msg", "参数不正确"), message("command", "other"));
        assertEquals(Map.of("msg", "参数不正确"), message("other", 1));
        assertNull(message("command", 7));
    }

    @Test
    public void launchAppDetailOpensTheChannelsStore() {
        Context app = controller.get().getApplicationContext();
        assertEquals(2, ((Map<?, ?>) message("command", "launchAppDetail")).get("status"));
        Intent opened = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.jalvaria.dacall"), opened.getData());
        assertNull(opened.getPackage());

        // Once the store package is installed, the status is 0 and the intent targets that store.
        host.HostApps.install(app, "com.xiaomi.market");
        assertEquals(0, ((Map<?, ?>) message("command", "launchAppDetail")).get("status"));
        assertEquals("com.xiaomi.market", shadowOf((android.app.Application) app).getNextStartedActivity().getPackage());

        // With MARKET_CHANNEL_VALUE set to unlisted, the status becomes 1. Nothing must have been
        // logged under DartMessenger at any point in the test.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("MARKET_CHANNEL_VALUE", "unlisted");
        assertEquals(1, ((Map<?, ?>) message("command", "launchAppDetail")).get("status"));
        assertTrue(ShadowLog.getLogsForTag("DartMessenger").isEmpty());
    }

    @Test
    public void deepLinkNavigatesOnceOnResume() {
        assertTrue(dart.messagesOn("appNative/Message").isEmpty());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dacall://host/path?a=1"));
        // The link's path and query reach Dart as a single goNext message on resume. A second
        // pause and resume with no new intent sends nothing more, and neither does a new intent
        // without data.
        controller.pause().newIntent(link).resume();
        controller.pause().resume();
        assertEquals(List.of(Map.of("command", "goNext", "path", "/path?a=1")), dart.messagesOn("appNative/Message"));

        controller.pause().newIntent(new Intent()).resume();
        assertEquals(1, dart.messagesOn("appNative/Message").size());
    }

    @Test
    public void lifecycleIsLoggedInOrder() throws Exception {
        // recreate saves state, destroys and restores, and the final destroy adds a second
        // onDestroy. The indexOf chain checks the order save, destroy, restore, destroy in
        // logs[0].
        controller.recreate();
        controller.pause().stop().destroy();
        File[] logs = new File(FileLogger.Companion.getLogDir()).listFiles((d, n) -> n.startsWith("daCallLog-"));
        String log = new String(Files.readAllBytes(logs[0].toPath()));
        int save = log.indexOf("onSaveInstanceState");
        int destroy = log.indexOf("onDestroy", save);
        int restore = log.indexOf("onRestoreInstanceState", destroy);
        assertTrue(log, save >= 0 && destroy > save && restore > destroy && log.indexOf("onDestroy", restore) > restore);

        // The log dir is pointed at an existing file instead of a folder while a second activity
        // is set up and destroyed. The test only needs that to run without throwing, and then the
        // folder is set back for later logging.
        FileLogger.Companion.setLogDir(logs[0].getPath());
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        FileLogger.Companion.setLogDir(logs[0].getParent());
    }
}
