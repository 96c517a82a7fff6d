/*
 * Shared singleton listener passed to PushClient.turnOnPush, and it ignores every reported state.
 */
package app.push.vivo;

import com.vivo.push.IPushActionListener;

public final class VivoActionListener implements IPushActionListener {

	public static final VivoActionListener instance = new VivoActionListener();

	@Override
	public final void onStateChanged(int state) {

	}
}
