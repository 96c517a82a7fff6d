package app.player;

import engine2.Engine2;

import io.flutter.plugin.common.MethodChannel;

/**
 * Runs Engine2.tts with the given speaker, speed and pitch on this thread, then replies to Flutter on the UI
 * thread.
 */
public final class TtsTask implements Runnable {

    public final AudioEnginePlugin owner;
    public final String text;
    public final String speaker;
    public final long speed;
    public final long pitch;
    public final MethodChannel.Result flutterResult;

    public TtsTask(AudioEnginePlugin owner, String text, String speaker, long speed, long pitch, MethodChannel.Result result) {
        this.owner = owner;
        this.text = text;
        this.speaker = speaker;
        this.speed = speed;
        this.pitch = pitch;
        this.flutterResult = result;
    }

    @Override
    public final void run() {
        String tts = Engine2.tts(this.text, this.speaker, this.speed, this.pitch);
        // Flutter replies must be sent on the UI thread, so the result is posted there.
        owner.getActivity().runOnUiThread(new TtsReplyTask(this, tts));
    }
}
