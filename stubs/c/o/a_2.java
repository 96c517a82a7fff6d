// Stand-in for the multidex installer, under the name the code uses. On the JVM every class is on one
// class path, so there is no secondary dex to install.
package c.o;

import android.content.Context;

public final class a_2 {
    public static void d(Context context) {
    }
}
