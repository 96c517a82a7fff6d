package app.player;

import engine2.Engine2;

import io.flutter.plugin.common.MethodChannel;

/**
 * Runs Engine2.tts with the given time range on this thread, then replies to Flutter on the UI
 * thread.
 */
public final class TtsTask implements Runnable {

    public final AudioEnginePlugin owner;
    public final String text;
    public final String voice;
    public final long startTime;
    public final long endTime;
    public final MethodChannel.Result flutterResult;

    public TtsTask(AudioEnginePlugin audioEnginePlugin, String str, String str2, long j, long j2, MethodChannel.Result result) {
        this.owner = audioEnginePlugin;
        this.text = str;
        this.voice = str2;
        this.startTime = j;
        this.endTime = j2;
        this.flutterResult = result;
    }

    @Override
    public final void run() {
        String tts = Engine2.tts(this.text, this.voice, this.startTime, this.endTime);
        // Flutter replies must be sent on the UI thread, so the result is posted there.
        owner.getActivity().runOnUiThread(new TtsReplyTask(this, tts));
    }
}
