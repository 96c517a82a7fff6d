// Stand-in for Flutter's MessageCodec: the stand-in engine passes objects as they are, so a codec only names the type.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
