/*
 * Runs on the UI thread and answers a pending text-to-speech call with the audio path string that
 * Engine2.tts returned.
 */
package app.player;

public final class TtsReplyTask implements Runnable {

    public final TtsTask source;
    public final String audioPath;

    public TtsReplyTask(TtsTask source, String audioPath) {
        this.source = source;
        this.audioPath = audioPath;
    }

    @Override
    public final void run() {
        source.flutterResult.success(audioPath);
    }
}
