// Stand-in for the vivo push SDK's PushClient: push is supported on a vivo phone (Build.MANUFACTURER),
// and turnOnPush answers 0 on another thread once the client is initialized.
package com.vivo.push;

import android.content.Context;
import android.os.Build;

public final class PushClient {
    private static PushClient instance;
    private boolean initialized;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void initialize() {
        initialized = isSupport();
    }

    public void turnOnPush(IPushActionListener listener) {
        final int state = initialized ? 0 : 101;
        new Thread(() -> listener.onStateChanged(state)).start();
    }
}
