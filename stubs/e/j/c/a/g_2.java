// Stand-in for the Xiaomi push SDK's logger registry, under the name the code uses.
package e.j.c.a;

import android.content.Context;

public final class g_2 {
    static volatile e.j.a.a.a.a_2 logger;

    public static void a(Context context, e.j.a.a.a.a_2 newLogger) {
        logger = newLogger;
    }

    static void log(String content) {
        e.j.a.a.a.a_2 current = logger;
        if (current != null) {
            current.a(content);
        }
    }
}
