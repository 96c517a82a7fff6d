/*
 * Runs on the UI thread and answers the pending audio-upload Result with the engine's response
 * string as its success value.
 */
package app.player;

public final class AudioUploadReplyTask implements Runnable {

    public final AudioUploadCallback callback;
    public final String response;

    public AudioUploadReplyTask(AudioUploadCallback audioUploadCallback, String str) {
        this.callback = audioUploadCallback;
        this.response = str;
    }

    @Override
    public final void run() {
        callback.flutterResult.success(response);
    }
}
