/*
 * Callback interface that receives one string through result.
 */
package engine2;

public interface CallBackResult {
	public void result(String result);
}
