package app.push.log;

import kotlin.jvm.internal.Intrinsics;

/**
 * Both overloads write at debug level under PushInitializer's tag.
 */
public final class LogcatLogger implements e.j.a.a.a.a_2 {

	@Override
	public void a(String content, Throwable throwable) {
		Intrinsics.b(content, "content");
		Intrinsics.b(throwable, "t");

		android.util.Log.d(PushInitializer.getTag(), content, throwable);
	}

	@Override
	public void a(String content) {
		Intrinsics.b(content, "content");

		android.util.Log.d(PushInitializer.getTag(), content);
	}
}
