/*
 * A service that can be both bound and started and logs each lifecycle step. Binding returns a
 * LocalBinder that exposes no methods. A start asks the system to restart the service after it is
 * killed. Destruction removes the foreground notification.
 */
package com.jalvaria.dacall.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public final class NotificationService extends Service {
    public final LocalBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(NotificationService.TAG, "onBind:");
        // The same binder object is handed to every client, and it offers nothing beyond the
        // Binder base class.
        return this.binder;
    }


    @Override
    public void onCreate() {
        Log.e(NotificationService.TAG, "onCreate:");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The argument true also removes the notification, not just the foreground state.
        this.stopForeground(true);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e(NotificationService.TAG, "onUnbind:");
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(NotificationService.TAG, "onStartCommand:");
        // After a kill the system recreates the service and calls this again, possibly with a null
        // intent.
        return Service.START_STICKY;
    }

    public final class LocalBinder extends Binder {
    }

    public static final class Companion {
        public Companion() {

        }
    }

    public static final Companion companion;
    public final static String TAG;

    static {
        companion = new Companion();
        // TAG is "com.jalvaria.dacall.service.NotificationService.Companion".
        TAG = companion.getClass().getCanonicalName();
    }
}
