/*
 * Answers the pending CacheOpusTask result with success, sending the map of filePath and duration.
 */
package app.player;

import java.util.HashMap;

public final class CacheOpusSuccessTask implements Runnable {

	@Override
	public final void run() {
		outer.result.success(map);
	}

	public final CacheOpusTask outer;
	public final HashMap map;

	public CacheOpusSuccessTask(CacheOpusTask cacheOpusTask, HashMap map) {
		this.outer = cacheOpusTask;
		this.map = map;
	}
}
