package app.player;

import android.media.AudioRecord;
import android.os.SystemClock;

import engine2.Engine2;
import engine2.VadResult;

import io.flutter.plugin.common.BasicMessageChannel;

public final class SpeechRecognitionTask implements Runnable {

  public final AudioEnginePlugin owner;
  public final String sessionId;
  public final String sessionKey;
  public final String options;
  public final BasicMessageChannel<Object> vadChannel;
  public final byte[] pcmBuffer;

  public SpeechRecognitionTask(AudioEnginePlugin audioEnginePlugin, String str, String str2, String str3, BasicMessageChannel<Object> basicMessageChannel, byte[] bArr) {
    this.owner = audioEnginePlugin;
    this.sessionId = str;
    this.sessionKey = str2;
    this.options = str3;
    this.vadChannel = basicMessageChannel;
    this.pcmBuffer = bArr;
  }

  @Override
  public final void run() {
    VadResult startSpeech;
    // Retry starting until the engine no longer asks to wait or speech is stopped
    while (true) {
      // Every attempt, including the last, is forwarded to Flutter and followed by a 2 s sleep.
      startSpeech = Engine2.startSpeech(this.sessionId, this.sessionKey, this.options);
      this.owner.getActivity().runOnUiThread(new VadResultForwardTask(this, startSpeech));
      SystemClock.sleep(2000);

      if (startSpeech.getWaiting() <= 0) {
        break;
      }
      if (!AudioEnginePlugin.isSpeechRunning(this.owner)) {
        break;
      }
    }
    AudioEnginePlugin audioEnginePlugin = this.owner;
    // Reading continues only while this flag stays true and speech is still running.
    AudioEnginePlugin.setSpeechCancelled(audioEnginePlugin, true);

    if (AudioEnginePlugin.isSpeechCancelled(this.owner)) {
      AudioRecord speechRecorder = AudioEnginePlugin.getSpeechRecorder(this.owner);
      if (speechRecorder != null) {
        speechRecorder.startRecording();
      }
    }

    boolean keepRunning;
    boolean recorderStopped;
    int n;
    do {
      do {
        do {
          // Clearing either flag ends the thread at the next loop pass.
          if (AudioEnginePlugin.isSpeechCancelled(this.owner)) {
            keepRunning = AudioEnginePlugin.isSpeechRunning(this.owner);
          } else {
            keepRunning = false;
          }
          if (!keepRunning) {
            return;
          }

          // Skip reading while the recorder is stopped (RECORDSTATE_STOPPED == 1)
          AudioRecord speechRecorder2 = AudioEnginePlugin.getSpeechRecorder(this.owner);
          if (speechRecorder2 != null && speechRecorder2.getRecordingState() == 1) {
            recorderStopped = true;
          } else {
            recorderStopped = false;
          }
        } while (recorderStopped);

        AudioRecord speechRecorder3 = AudioEnginePlugin.getSpeechRecorder(this.owner);
        // A missing recorder throws NullPointerException here; a -3 read is retried without
        // processing.
        n = (speechRecorder3 != null ? speechRecorder3.read(this.pcmBuffer, 0, AudioEnginePlugin.getBufferSize()) : null).intValue();
      } while (-3 == n);

      // Only positive counts reach the engine, copied so it sees exactly the bytes read, e.g. 640.
      if (n > 0) {
        byte[] chunk = new byte[n];
        System.arraycopy(this.pcmBuffer, 0, chunk, 0, n);
        VadResult runSpeech = Engine2.runSpeech(this.sessionId, this.sessionKey, chunk);
        // Intermediate results without the end flag are not sent to Flutter.
        if (runSpeech != null && runSpeech.getEnd()) {
          this.owner.getActivity().runOnUiThread(new VadResultSendTask(this, runSpeech));
        }
      }
      // Volume updates are limited to one per 22 ms; the timer is reset after each update.
      if (((double) (System.currentTimeMillis() - AudioEnginePlugin.Companion.getVadDelay())) > ((double) 22f)) {
        double volumeDb = (double) AudioEnginePlugin.calculateVolumeDb(this.owner, this.pcmBuffer, n);
        double offset = 45;
        double volumeDb2 = volumeDb - offset;

        boolean valid;
        if (Double.isInfinite(volumeDb2) || Double.isNaN(volumeDb2)) {
          valid = false;
        } else {
          valid = true;
        }
        if (valid) {
          try {
            if (false) {
              throw (InterruptedException) null;
            }
            this.owner.getActivity().runOnUiThread(new VolumeSendTask(this, volumeDb2));
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
        AudioEnginePlugin.Companion.setVadDelay(System.currentTimeMillis());
      }
    } while (true);
  }
}
