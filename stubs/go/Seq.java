// Stand-in for gomobile's go.Seq, the bridge of the native voice engine (engine2). No Go library is
// loaded here: it only keeps the Java side's proxies by refnum.
package go;

import java.util.HashMap;
import java.util.Map;

public final class Seq {
    private static final Map<Integer, GoObject> refs = new HashMap<>();

    public interface GoObject {
    }

    public interface Proxy extends GoObject {
        int incRefnum();
    }

    public static void touch() {
    }

    public static synchronized void trackGoRef(int refnum, GoObject obj) {
        refs.put(refnum, obj);
    }

    public static synchronized void incGoRef(int refnum, GoObject obj) {
        refs.put(refnum, obj);
    }
}
