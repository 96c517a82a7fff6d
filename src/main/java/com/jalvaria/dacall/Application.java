/*
 * Starts the app process by installing MultiDex and then, in onCreate, setting up crash reporting,
 * the push client with its intent service, the notification channel, a ROM check and an SDK. It
 * also builds the path under the cache directory where notice messages go. onCreate stores the
 * running Application in a static field, which the Companion helpers read. The Companion helpers
 * need onCreate to have run first.
 */
package com.jalvaria.dacall;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import app.bugly.BuglyPlugin;
import app.dispatch.rom.RomChecker;
import app.push.PushPlugin;
import app.sdk.core.SdkInitializer;

import androidx.multidex.MultiDex;

import com.jalvaria.dacall.service.AliPushMessageIntentService;

import io.flutter.app.FlutterApplication;

import java.io.File;

public final class Application extends FlutterApplication {
    public static String noticeMessagePath;
    public static Application instance;


    public static final class Companion {
        public final Application getInstance() {
            return instance;
        }

        public final String getUserId() {
            String flutterSpName = "FlutterSharedPreferences";
            // getInstance() stays null until onCreate assigns instance, so calling this earlier
            // throws a NullPointerException.
            SharedPreferences flutterSp = getInstance().getSharedPreferences(flutterSpName, Context.MODE_PRIVATE);
            String userInfo_key = "flutter.userInfo_UserId";
            // getString returns "" when the key is absent, so a missing user id comes back as an
            // empty string rather than null.
            return String.valueOf(flutterSp.getString(userInfo_key, ""));
        }

        public Companion() {

        }

        public void initPush() {
            PushPlugin.Companion.initPush(getInstance(), AliPushMessageIntentService.class);
        }

    }

    public final static Companion companion;
    public final static String TAG;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, so the base context is already attached when the
        // secondary dex files are loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BuglyPlugin.Companion.initBugly(this);
        // Must be set before initPush below, which receives instance; set any later, push would
        // get null.
        instance = this;

        File cacheDir = this.getCacheDir();
        String absolutePath = cacheDir.getAbsolutePath();
        noticeMessagePath = absolutePath + "/noticeMessage";

        PushPlugin.Companion.initPush(instance, AliPushMessageIntentService.class);
        // Notification channels exist only from API 26 (O), so older devices skip channel
        // creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AliPushMessageIntentService.Companion.createChannel();
        }

        RomChecker.Companion.checkRom(this);
        SdkInitializer.init(this);
    }

    static {
        companion = new Companion();
        // This is the canonical name of Companion, "com.jalvaria.dacall.Application.Companion", not
        // of Application.
        TAG = companion.getClass().getCanonicalName();
    }
}
