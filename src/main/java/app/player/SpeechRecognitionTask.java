/*
 * Runs a speech-recognition session on a background thread. First it repeatedly asks Engine2 to
 * start speech, sending each start result to Flutter, until the engine no longer reports waiting
 * or the session stops. It then starts the speech recorder. Each chunk it reads is fed to
 * Engine2.runSpeech, and only results marked as ended are forwarded on the VAD channel. Volume
 * levels go to Flutter at most about every 22 ms. The task ends when the plugin's speech-cancelled
 * flag is false or its speech-running flag is false.
 */
package app.player;

import android.media.AudioRecord;
import android.os.SystemClock;

import engine2.Engine2;
import engine2.VadResult;

import io.flutter.plugin.common.BasicMessageChannel;

public final class SpeechRecognitionTask implements Runnable {

  public final AudioEnginePlugin owner;
  public final String chatModel;
  public final String starId;
  public final String prologue;
  public final BasicMessageChannel<Object> vadChannel;
  public final byte[] pcmBuffer;

  public SpeechRecognitionTask(AudioEnginePlugin owner, String chatModel, String starId, String prologue, BasicMessageChannel<Object> vadChannel, byte[] pcmBuffer) {
    this.owner = owner;
    this.chatModel = chatModel;
    this.starId = starId;
    this.prologue = prologue;
    this.vadChannel = vadChannel;
    this.pcmBuffer = pcmBuffer;
  }

  @Override
  public final void run() {
    VadResult startSpeech;
    // Retry starting until the engine no longer asks to wait or speech is stopped
    while (true) {
      startSpeech = Engine2.startSpeech(this.chatModel, this.starId, this.prologue);
      this.owner.getActivity().runOnUiThread(new VadResultForwardTask(this, startSpeech));
      // The 2000 ms pause follows every attempt, including the one that ends the loop.
      SystemClock.sleep(2000);

      // A waiting count of zero or less means the engine accepted the start. A positive count
      // retries, but only while speech is still running.
      if (startSpeech.getWaiting() <= 0) {
        break;
      }
      if (!AudioEnginePlugin.isSpeechRunning(this.owner)) {
        break;
      }
    }
    // The flag just set true makes the check below pass, so the speech recorder, when present,
    // starts recording right after the wait loop.
    AudioEnginePlugin.setSpeechCancelled(this.owner, true);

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
          // This check is repeated before every read, so clearing either the cancelled flag or the
          // running flag from another thread ends the task at its next iteration.
          if (AudioEnginePlugin.isSpeechCancelled(this.owner)) {
            keepRunning = AudioEnginePlugin.isSpeechRunning(this.owner);
          } else {
            keepRunning = false;
          }
          if (!keepRunning) {
            return;
          }

          // Skip reading while the recorder is stopped
          AudioRecord recorder = AudioEnginePlugin.getSpeechRecorder(this.owner);
          // A stopped recorder is polled again without reading, which keeps the task alive while
          // recording is paused.
          if (recorder != null && recorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
            recorderStopped = true;
          } else {
            recorderStopped = false;
          }
        } while (recorderStopped);

        AudioRecord recorder = AudioEnginePlugin.getSpeechRecorder(this.owner);
        // Reads at most the plugin-wide buffer size into pcmBuffer, which must be at least that
        // long.
        n = (recorder != null ? recorder.read(this.pcmBuffer, 0, AudioEnginePlugin.getBufferSize()) : null).intValue();
      } while (AudioRecord.ERROR_INVALID_OPERATION == n);

      // Only positive counts reach the engine; a zero or a negative error code other than
      // invalid-operation skips recognition for that round.
      if (n > 0) {
        byte[] chunk = new byte[n];
        // The engine gets an array of exactly n bytes, so a 640-byte read sends 640 bytes even
        // when pcmBuffer is larger.
        System.arraycopy(this.pcmBuffer, 0, chunk, 0, n);
        VadResult runSpeech = Engine2.runSpeech(this.chatModel, this.starId, chunk);
        // Intermediate results are not sent; only a non-null result whose end flag is set goes to
        // Flutter.
        if (runSpeech != null && runSpeech.getEnd()) {
          this.owner.getActivity().runOnUiThread(new VadResultSendTask(this, runSpeech));
        }
      }
      if (System.currentTimeMillis() - AudioEnginePlugin.Companion.getVadDelay() > 22) {
        double volumeDb = AudioEnginePlugin.calculateVolumeDb(this.owner, this.pcmBuffer, n);
        double offset = 45;
        // An example: a computed 68 becomes 23 once the offset of 45 is subtracted.
        double volume = volumeDb - offset;

        boolean valid;
        // Non-finite levels are dropped, so the microphone-volume channel only receives real
        // numbers.
        if (Double.isInfinite(volume) || Double.isNaN(volume)) {
          valid = false;
        } else {
          valid = true;
        }
        if (valid) {
          this.owner.getActivity().runOnUiThread(new VolumeSendTask(this, volume));
        }
        // Resetting vadDelay after each attempt keeps level updates at least 22 ms apart.
        AudioEnginePlugin.Companion.setVadDelay(System.currentTimeMillis());
      }
    } while (true);
  }
}
