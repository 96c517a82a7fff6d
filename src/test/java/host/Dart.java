package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.app.FlutterActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Plays the Dart side in tests: sends to the app's channels and keeps what the app sends back. */
public final class Dart {
    public final List<Object[]> received = new ArrayList<>();
    private FlutterActivity activity;

    /** Listens from now on, so what the app sends while it starts is kept too; on() names its activity. */
    public Dart() {
        DartExecutor.dartSide = (channel, message, reply) -> received.add(new Object[] {channel, message});
    }

    public Dart(FlutterActivity activity) {
        this();
        this.activity = activity;
    }

    public Dart on(FlutterActivity activity) {
        this.activity = activity;
        return this;
    }

    /** The first reply to a message or method call, waiting up to 10 s while the main looper runs. */
    public Object dispatch(String channel, Object message) {
        Object[] box = new Object[] {"none"};
        activity.getFlutterView().getEngine().getDartExecutor().dispatch(channel, message, r -> {
            if ("none".equals(box[0])) {
                box[0] = r;
            }
        });
        long until = System.currentTimeMillis() + 10000;
        while ("none".equals(box[0]) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return box[0];
    }

    /** A method call's reply: ["success", value], ["error", code, message, details], or null. */
    public List<?> call(String channel, String method, Object... keysAndValues) {
        return (List<?>) dispatch(channel, new MethodCall(method, map(keysAndValues)));
    }

    /** The value of a successful method call's reply. */
    public Object value(String channel, String method, Object... keysAndValues) {
        List<?> reply = call(channel, method, keysAndValues);
        org.junit.Assert.assertEquals(String.valueOf(reply), "success", reply.get(0));
        return reply.get(1);
    }

    public List<Object> messagesOn(String channel) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> out = new ArrayList<>();
        for (Object[] m : received) {
            if (m[0].equals(channel)) {
                out.add(m[1]);
            }
        }
        return out;
    }

    public static HashMap<String, Object> map(Object... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
