/*
 * Answers the pending RunTextTask result with an error whose message reports a null vadResult.
 */
package app.player;

public final class VadErrorTask implements Runnable {

	@Override
	public final void run() {
		outer.result.error("", "vadResult 为 null", "");
	}

	public final RunTextTask outer;

	public VadErrorTask(RunTextTask runTextTask) {
		this.outer = runTextTask;
	}
}
