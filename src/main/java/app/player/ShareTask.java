/*
 * Builds the engine's share request from the method call. chatModel and starId default to empty
 * strings, and historyIds is wrapped in a JSON object. Engine2.share runs on the thread that runs
 * this task. Its ShareWav goes to ShareWavSuccessTask, and an InterruptedException goes to
 * ShareFailureSender; both are posted to the UI thread.
 */
package app.player;

import engine2.Engine2;
import engine2.ShareWav;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

public final class ShareTask implements Runnable {

	@Override
	public final void run() {
		try {
			// lets the compiler accept the InterruptedException handler below
			if (false) {
				throw new InterruptedException();
			}
			String chatModel = this.call.argument("chatModel");
			if (chatModel == null) {
				chatModel = "";
			}

			Intrinsics.checkExpressionValueIsNotNull(chatModel, "call.argument<String>(\"chatModel\") ?: \"\"");
			String starId = this.call.argument("starId");
			if (starId == null) {
				starId = "";
			}

			Intrinsics.checkExpressionValueIsNotNull(starId, "call.argument<String>(\"starId\") ?: \"\"");
			// The value is cast to ArrayList, so an argument of another type fails with
			// ClassCastException.
			ArrayList historyIds = this.call.argument("historyIds");
			List ids;
			// When historyIds is absent, an empty list is used instead.
			if (historyIds != null) {
				ids = historyIds;
			} else {
				ids = kotlin.collections.CollectionsKt.emptyList();
			}

			// For example, historyIds [3, 7] gives {"historyIds":[3,7]}, and an absent list gives
			// {"historyIds":[]}.
			String json = (new JSONObject(kotlin.collections.MapsKt.mapOf(TuplesKt.to("historyIds", ids)))).toString();
			Intrinsics.checkExpressionValueIsNotNull(json, "JSONObject(dic).toString()");
			// The JSON string is the third argument; chatModel and starId are passed unchanged.
			ShareWav share = Engine2.share(chatModel, starId, json);
			this.plugin.getActivity().runOnUiThread(new ShareWavSuccessTask(this, share));
		} catch (InterruptedException exception) {
			this.plugin.getActivity().runOnUiThread(new ShareFailureSender(this, exception));
		}

	}

	public final AudioEnginePlugin plugin;
	public final MethodCall call;

	public ShareTask(AudioEnginePlugin plugin, MethodCall call) {
		this.plugin = plugin;
		this.call = call;
	}
}
