/*
 * Handles vivo push callbacks. A click on a notification is only logged. A received registration
 * id is written into RomChecker's shared cache, marked with the "vivo" ROM. The code then waits
 * for RomChecker's callback to appear and, if one does, sends the whole cache through it.
 */
package com.jalvaria.dacall.notification.vivo;

import android.content.Context;
import android.util.Log;

import app.dispatch.rom.MessageSink;
import app.dispatch.rom.RomChecker;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public final class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        Log.d("PushMessageReceiver", "onNotificationMessageClicked--" + upsNotificationMessage);
    }


    @Override
    public void onReceiveRegId(Context context, String status) {
        // status carries the registration id; a null id is ignored and nothing is cached or sent.
        if (status != null) {

            RomChecker.Companion.getCache().put("command", "romPushRegId");
            RomChecker.Companion.getCache().put("initSdkStatus", 0);
            RomChecker.Companion.getCache().put("regId", status.toString());
            RomChecker.Companion.getCache().put("rom", "vivo");
            int retryCount = 10;

            // Wait for the callback to be registered before forwarding the regId
            try {
                // retryCount starts at 10 and is pre-decremented, so it passes 9 down to 0: at
                // most 10 sleeps of 500 ms, about 5 seconds, on the calling thread.
                while (RomChecker.Companion.getCallback() == null && --retryCount >= 0) {
                    Thread.sleep(500L);
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and propagates as an undeclared exception
                // instead of falling through to the send.
                throw rethrowUnchecked(e);
            }

            MessageSink call = RomChecker.Companion.getCallback();
            if (call != null) {
                // When no callback appeared within the wait, the cache is filled but nothing is
                // sent.
                call.send(RomChecker.Companion.getCache());
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
