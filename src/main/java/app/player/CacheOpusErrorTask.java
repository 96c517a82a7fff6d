/*
 * Answers the pending CacheOpusTask result with an error carrying a fixed message.
 */
package app.player;

public final class CacheOpusErrorTask implements Runnable {

	@Override
	public final void run() {
		outer.result.error("", "没有提取到Opus信息", "");
	}

	public final CacheOpusTask outer;

	public CacheOpusErrorTask(CacheOpusTask cacheOpusTask) {
		this.outer = cacheOpusTask;
	}
}
