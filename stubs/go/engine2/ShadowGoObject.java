// Stand-in for the native voice engine (a Go library that can't be had): the fields of the engine's
// Go objects (VadResult, VoiceInfo, ShareWav) as Robolectric shadows. Each object
// keeps the values set on it, with Go's zero values ("", 0, false) before that.
package go.engine2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ShadowGoObject {
    private static final AtomicInteger lastRefnum = new AtomicInteger(100);
    private final Map<String, Object> fields = new HashMap<>();

    static int newRefnum() {
        return lastRefnum.incrementAndGet();
    }

    String str(String name) {
        Object v = fields.get(name);
        return v == null ? "" : (String) v;
    }

    long num(String name) {
        Object v = fields.get(name);
        return v == null ? 0 : (Long) v;
    }

    boolean flag(String name) {
        return Boolean.TRUE.equals(fields.get(name));
    }

    void set(String name, Object value) {
        fields.put(name, value);
    }
}
