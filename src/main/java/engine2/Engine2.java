/*
 * Static Java entry points into a native Go library; every method except touch is native. The
 * static initializer runs Seq.touch and then _init, so the first use of this class loads the
 * native side before any API call. The proxy classes in this package call Engine2.touch to force
 * that load. Results come back as return values (strings, VadResult, VoiceInfo, ShareWav) or
 * through a CallBackResult argument. The two nested proxies let Go-side implementations of
 * CallBackResult and AISpeak be handed to Java as those interfaces.
 */
package engine2;

import go.Seq;

public abstract class Engine2 {
	static {
		// Forces go.Seq's own static initialisation ahead of the native _init call, so the Seq
		// runtime exists when _init runs.
		go.Seq.touch();
		_init();
	}

	static public native void _init();

	static public native void initApi(String addr, String key, CallBackResult callBackResult1);

	/**
	 * Takes the same three arguments as initApi plus a debug flag.
	 */
	static public native void initApiWithDebug(
			String addr, String key, boolean debug, CallBackResult callBackResult1);

	static public native void changeApiTimeout(long timeout);

	/**
	 * A native call blocks the calling thread until Go returns the VadResult, so avoid calling it
	 * on a UI thread.
	 */
	static public native VadResult runText(String apiAddr, String sid, String text);

	static public native VadResult runSpeech(
			String apiAddr, String sid, byte[] speechData);

	static public native void stopText(String apiAddr, String sid);

	static public native void stopSpeech(String apiAddr, String sid);

	static public native void cleanCache();

	static public native VoiceInfo getVoice(String text);

	static public native void setDevice(
			String id, String mac, String imei, String security);

	static public native void clearDevice();

	static public native String getDevice();

	/**
	 * Declared void, so any result can reach Java only through the CallBackResult argument.
	 */
	static public native void asyncApiCall(
			String api, String data, CallBackResult result);

	static public native String getCacheOpusPath(String text);

	static public native void setVadDelay(long delay);

	static public native boolean getIsDebug();

	static public native void setIsDebug(boolean isDebug);

	static public native VoiceInfo getCacheOpusInfo(String filePath);

	static public native void download(
			String url, boolean override, CallBackResult result);

	static public native void downloadTo(String url, String dir, String name, CallBackResult result);

	static public native void asyncUploadAudio(String filePath, CallBackResult result);

	static public native void asyncUploadImage(String filePath, CallBackResult result);

	/**
	 * Unlike runText, this also takes a uri. startSpeech below takes its speech data as a String,
	 * not the byte array that runSpeech takes.
	 */
	static public native VadResult startText(
			String apiAddr,
			String sid,
			String text,
			String uri);

	static public native VadResult startSpeech(
			String apiAddr, String sid, String speechData);

	static public native String getHistories(String sid, String filePath);

	static public native String tts(String text, String filePath, long timeout, long retry);

	static public native String addMusic(String text, String filePath);

	static public native ShareWav share(String imgUrl, String sid, String type);

	static public native String setShare(String imgUrl, String sid, String type, String s);

	static public native String quickOpusToPcm(String filePath);

	static public native long opusDuration(String opusData);

	static public native String quickOpusToWav(String opusData);

	static public native String convertOpusForPlay(String opusData);

	static public native String quickPcmToWav(String filePath);

	static public native String quickPcmToOpus(String filePath);

	static public native String quickWavToOpus(String filePath);

	static public native String quickWavToPcm(String filePath);

	static public native String hash(String filePath);

	static public native byte[] quickPcmDataZoomVolume(byte[] pcm);

	static public native String quickSavePcmToOpus(byte[] pcm, String filePath);

	static public native String asr(String filePath);

	/**
	 * Has no body; calling it only makes the JVM load this class and run its static initializer,
	 * once per class loader.
	 */
	public static void touch() {}

	// Java-side proxy for a CallBackResult implemented in Go.
	private static final class proxyCallBackResult implements Seq.Proxy, CallBackResult {
		/**
		 * Go-side reference number of the wrapped object; it is final, so the proxy always refers
		 * to the same Go object.
		 */
		public final int refnum;

		public proxyCallBackResult(int refnum) {
			this.refnum = refnum;
			// Registers this proxy with Seq so the Go reference can be released once this Java
			// object is garbage collected.
			Seq.trackGoRef(refnum, this);
		}

		@Override
		public final int incRefnum() {
			Seq.incGoRef(refnum, this);
			return refnum;
		}

		@Override
		public native void result(String result);
	}

	// Java-side proxy for an AISpeak implemented in Go.
	private static final class proxyAISpeak implements Seq.Proxy, AISpeak {
		public final int refnum;

		public proxyAISpeak(int refnum) {
			this.refnum = refnum;
			// Same tracking as in proxyCallBackResult: the Go object stays referenced while this
			// proxy is alive.
			Seq.trackGoRef(refnum, this);
		}

		@Override
		public final int incRefnum() {
			Seq.incGoRef(refnum, this);
			return refnum;
		}

		@Override
		public native void speak(byte[] data);
	}
}
