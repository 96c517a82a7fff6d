// Stand-in for Flutter's StandardMessageCodec: objects pass as they are, but, as in the engine, only
// the types the codec can write may pass.
package io.flutter.plugin.common;

import java.util.List;
import java.util.Map;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    public static void checkEncodable(Object value) {
        if (value instanceof List) {
            ((List<?>) value).forEach(StandardMessageCodec::checkEncodable);
        } else if (value instanceof Map) {
            ((Map<?, ?>) value).forEach((k, v) -> {
                checkEncodable(k);
                checkEncodable(v);
            });
        } else if (!(value == null || value instanceof Boolean || value instanceof Number || value instanceof String
                || value instanceof byte[] || value instanceof int[] || value instanceof long[] || value instanceof double[])) {
            throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
        }
    }
}
