package app.push.log;

import kotlin.jvm.internal.Intrinsics;

/**
 * Both overloads write at debug level under PushInitializer's tag.
 */
public final class LogcatLogger implements e.j.a.a.a.a_2 {

	@Override
	public void a(String content, Throwable throwable) {
		Intrinsics.checkParameterIsNotNull(content, "content");
		Intrinsics.checkParameterIsNotNull(throwable, "t");

		android.util.Log.d(PushInitializer.Companion.getTag(), content, throwable);
	}

	@Override
	public void a(String content) {
		Intrinsics.checkParameterIsNotNull(content, "content");

		android.util.Log.d(PushInitializer.Companion.getTag(), content);
	}
}
