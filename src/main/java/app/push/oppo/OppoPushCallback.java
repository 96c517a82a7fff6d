/*
 * Handles Heytap push registration results. For a non-null register id, it fills RomChecker's
 * shared cache map with the command, status, id and rom name. It then waits for RomChecker's
 * callback to be set and sends the cache through it. Each of the other callbacks only writes an
 * empty log entry.
 */
package app.push.oppo;

import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;

import app.dispatch.rom.MessageSink;
import app.dispatch.rom.RomChecker;

public final class OppoPushCallback implements ICallBackResultService {

	public final String tag;

	@Override
	public void onRegister(int responseCode, String registerId) {
		try {
			if (registerId != null) {
				// responseCode is not checked, and initSdkStatus is set to 0 for any non-null id.
				RomChecker.Companion.getCache().put("command", "romPushRegId");
				RomChecker.Companion.getCache().put("initSdkStatus", 0);
				RomChecker.Companion.getCache().put("regId", registerId);
				RomChecker.Companion.getCache().put("rom", "oppo");
				// Waits for at most 10 sleeps of 500 ms, 5 seconds in all: i counts from 9 down to
				// 0 while sleeping, and the next check breaks at -1.
				int i = 10;
				while (null == RomChecker.Companion.getCallback()) {
					if (--i < 0) {
						break;
					}
					// Sleep half a second when the callback is empty and check again
					Thread.sleep(500L);
				}
				// If the callback is still null after the wait, nothing is sent, and the entries
				// stay in the shared cache.
				MessageSink callback = RomChecker.Companion.getCallback();
				if (callback != null) {
					callback.send(RomChecker.Companion.getCache());
				}
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Override
	public void onUnRegister(int responseCode) {
		Log.i("", "");
	}

	@Override
	public void onGetPushStatus(int responseCode, int status) {
		Log.i("", "");
	}

	@Override
	public void onGetNotificationStatus(int responseCode, int status) {
		Log.i("", "");
	}

	@Override
	public void onSetPushTime(int responseCode, String pushTime) {
		Log.i("", "");
	}

	public OppoPushCallback() {
		tag = "DaCallOppoPush";
	}

	// Rethrows checked exceptions (e.g. InterruptedException) unchanged without declaring them
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
