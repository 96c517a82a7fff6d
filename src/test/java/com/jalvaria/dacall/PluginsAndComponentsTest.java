/*
 * Exercises the smaller plugins and components: the apple_sdk and Bugly channels' answers, the
 * alarm activity keeping its FlutterView's lifecycle in step with its own, and the notification
 * service's binder, restart mode and foreground teardown. Each test builds only what it needs
 * through Robolectric controllers.
 */
package com.jalvaria.dacall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import com.jalvaria.dacall.service.NotificationService;
import com.jalvaria.jalvaria_engine.alarm.JalvaRiaAlarmActivity;

import host.Dart;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PluginsAndComponentsTest {
    @Test
    public void appleSdkAndBuglyAnswer() {
        Dart dart = new Dart(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(Arrays.asList("success", "Android " + Build.VERSION.RELEASE), dart.call("apple_sdk", "getPlatformVersion"));
        // Unknown methods on both channels get a null reply. testJavaCrash does not crash the
        // test; it answers with an error whose code is "error", with the crash text as message and
        // null details.
        assertNull(dart.call("apple_sdk", "other"));
        assertNull(dart.call("jalvaria_plugin_bugly", "other"));
        assertEquals(Arrays.asList("error", "error", "This Crash create for Test! You can go to Bugly see more detail!", null),
                dart.call("jalvaria_plugin_bugly", "testJavaCrash"));
    }

    @Test
    public void alarmActivityRunsItsFlutterView() {
        ActivityController<JalvaRiaAlarmActivity> alarm = Robolectric.buildActivity(JalvaRiaAlarmActivity.class).setup();
        // flutterView reports its lifecycle as a string, which must follow the activity through
        // resumed, paused and destroyed.
        assertEquals("resumed", alarm.get().flutterView.getLifecycle());
        alarm.pause();
        assertEquals("paused", alarm.get().flutterView.getLifecycle());
        alarm.resume().postResume().pause().stop().destroy();
        assertEquals("destroyed", alarm.get().flutterView.getLifecycle());
    }

    @Test
    public void notificationServiceBindsStartsStickyAndLeavesForeground() {
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
        NotificationService service = controller.get();
        assertTrue(service.onBind(new Intent()) instanceof NotificationService.LocalBinder);
        // START_STICKY asks the system to restart the service after killing it. Destroying the
        // service must also stop its foreground mode.
        assertEquals(android.app.Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));
        controller.destroy();
        assertTrue(shadowOf(service).isForegroundStopped());
    }
}
