// Stand-in for the Xiaomi push SDK's message receiver base, under the names the code uses. The SDK's
// broadcast carries a command result ("command": o); callbacks run on a worker thread, as in the SDK.
// a(Context, o) is the command result, b(Context, o) the registration result, b(Context, p) a
// pass-through message and d(Context, p) an arrived notification.
package e.j.c.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class t extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final Object command = intent.getSerializableExtra("command");
        if (command instanceof o) {
            new Thread(() -> {
                a(context, (o) command);
                b(context, (o) command);
            }).start();
        }
    }

    public void a(Context context, o message) {
    }

    public void b(Context context, o message) {
    }

    public void b(Context context, p message) {
    }

    public void d(Context context, p message) {
    }
}
