/*
 * Answers the pending RunTextTask result with success, sending the map the companion builds from
 * the engine's VadResult.
 */
package app.player;

import engine2.VadResult;

public final class VadSuccessTask implements Runnable {

	@Override
	public final void run() {
		outer.result.success(AudioEnginePlugin.Companion.buildVadResultMap(vadResult));
	}

	public final RunTextTask outer;
	public final VadResult vadResult;

	public VadSuccessTask(RunTextTask runTextTask, VadResult vadResult) {
		this.outer = runTextTask;
		this.vadResult = vadResult;
	}
}
