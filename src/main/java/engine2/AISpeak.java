/*
 * Callback interface that receives a byte array through speak.
 */
package engine2;

public interface AISpeak {
	public void speak(byte[] data);
}
