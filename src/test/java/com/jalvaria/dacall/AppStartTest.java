/*
 * Starts MainActivity once and checks that Application.instance is the running application. It
 * then checks that appNative/Message answers ping with pong, and that jalvaria_engine's sdcardPath
 * returns a daCall folder, ending in a slash, under the external cache dir.
 */
package com.jalvaria.dacall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import host.Dart;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsAndPluginsAnswerOnTheirChannels() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(Application.instance, RuntimeEnvironment.getApplication());
        Dart dart = new Dart(activity);

        assertEquals(Map.of("msg", "pong"), dart.dispatch("appNative/Message", Dart.map("command", "ping")));
        String sdcardPath = activity.getExternalCacheDir().getAbsolutePath() + "/daCall/";
        assertEquals(Arrays.asList("success", sdcardPath), dart.call("jalvaria_engine", "sdcardPath"));
    }
}
