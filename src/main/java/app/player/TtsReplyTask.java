package app.player;

/**
 * Answers the pending TTS call with the string that Engine2.tts returned.
 */
public final class TtsReplyTask implements Runnable {

    public final TtsTask source;
    public final String audioPath;

    public TtsReplyTask(TtsTask ttsTask, String str) {
        this.source = ttsTask;
        this.audioPath = str;
    }

    @Override
    public final void run() {
        source.flutterResult.success(audioPath);
    }
}
