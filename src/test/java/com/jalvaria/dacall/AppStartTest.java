package com.jalvaria.dacall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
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
        DartExecutor dart = activity.getFlutterView().getEngine().getDartExecutor();

        Object[] reply = new Object[1];
        Map<String, Object> ping = new HashMap<>();
        ping.put("command", "ping");
        dart.dispatch("appNative/Message", ping, r -> reply[0] = r);
        assertEquals(Map.of("msg", "pong"), reply[0]);

        dart.dispatch("jalvaria_engine", new MethodCall("sdcardPath", null), r -> reply[0] = r);
        String sdcardPath = (String) ((List<?>) reply[0]).get(1);
        assertEquals(activity.getExternalCacheDir().getAbsolutePath() + "/daCall/", sdcardPath);
    }
}
