/*
 * Reads four string arguments from the method call, replaces each absent one with an empty string,
 * and passes them to Engine2.setShare. On success, ShareResultSender sends the engine's string
 * reply with status 1. On an InterruptedException, ShareErrorSender sends status 0. Both are
 * posted to the UI thread and reply over the message channel as setShare commands, not through a
 * method result.
 */
package app.player;

import engine2.Engine2;

import io.flutter.plugin.common.MethodCall;

import kotlin.jvm.internal.Intrinsics;

public final class SetShareTask implements Runnable {

	@Override
	public final void run() {
		try {
			// lets the compiler accept the InterruptedException handler below
			if (false) {
				throw new InterruptedException();
			}
			// For example, a call without bgImages passes "" as the third argument to setShare.
			String chatModel = this.call.argument("chatModel");
			if (chatModel == null) {
				chatModel = "";
			}

			// This check cannot throw here, because null was already replaced with an empty
			// string.
			Intrinsics.checkExpressionValueIsNotNull(chatModel, "call.argument<String>(\"chatModel\") ?: \"\"");
			String starId = this.call.argument("starId");
			if (starId == null) {
				starId = "";
			}

			Intrinsics.checkExpressionValueIsNotNull(starId, "call.argument<String>(\"starId\") ?: \"\"");
			String bgImages = this.call.argument("bgImages");
			if (bgImages == null) {
				bgImages = "";
			}

			Intrinsics.checkExpressionValueIsNotNull(bgImages, "call.argument<String>(\"bgImages\") ?: \"\"");
			String audioId = this.call.argument("audioId");
			if (audioId == null) {
				audioId = "";
			}

			Intrinsics.checkExpressionValueIsNotNull(audioId, "call.argument<String>(\"audioId\") ?: \"\"");
			// The engine call runs on the thread that runs this task, and only its reply is moved
			// to the UI thread.
			String shareResult = Engine2.setShare(chatModel, starId, bgImages, audioId);
			this.plugin.getActivity().runOnUiThread(new ShareResultSender(this, shareResult));
		} catch (InterruptedException exception) {
			this.plugin.getActivity().runOnUiThread(new ShareErrorSender(this, exception));
		}

	}

	public final AudioEnginePlugin plugin;
	public final MethodCall call;

	public SetShareTask(AudioEnginePlugin plugin, MethodCall call) {
		this.plugin = plugin;
		this.call = call;
	}
}
