/*
 * Background capture loop: it starts the capture recorder and keeps reading PCM chunks while the
 * plugin reports that recording is on. Each valid chunk is appended to the plugin's shared PCM
 * buffer, and the microphone level is computed from it. The loop reads and writes the plugin's
 * recording flag, capture recorder, PCM buffer and vadDelay timestamp, so it must run off the UI
 * thread. Level updates are posted to the UI thread.
 */
package app.player;

import android.media.AudioRecord;

import kotlin.collections.ArraysKt;
import kotlin.ranges.RangesKt;

public final class AudioRecordingTask implements Runnable {

    public final AudioEnginePlugin owner;

    public AudioRecordingTask(AudioEnginePlugin owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The recorder may be null here, in which case recording is not started; inside the loop a
        // null recorder raises NullPointerException instead.
        AudioRecord recorder = AudioEnginePlugin.getCaptureRecorder(this.owner);
        if (recorder != null) {
            recorder.startRecording();
        }

        int bufferSize = AudioEnginePlugin.getBufferSize();
        byte[] buffer = new byte[bufferSize];

        // vadDelay is stamped once before the loop and not reset inside it. Once more than 64 ms
        // have passed, every later iteration posts a DbValueSender.
        AudioEnginePlugin.Companion.setVadDelay(System.currentTimeMillis());
        while (AudioEnginePlugin.isRecording(this.owner)) {
            AudioRecord activeRecorder = AudioEnginePlugin.getCaptureRecorder(this.owner);
            if (activeRecorder == null) {
                throw new NullPointerException();
            }

            int n = activeRecorder.read(buffer, 0, buffer.length);
            if (AudioRecord.ERROR_INVALID_OPERATION != n) {
                byte[] pcmBuffer = AudioEnginePlugin.getPcmBuffer(this.owner);
                // Only the bytes read; other negative error codes give an empty range.
                byte[] chunk = ArraysKt.sliceArray(buffer, RangesKt.until(0, n));
                if (pcmBuffer == null) {
                    throw new NullPointerException();
                }

                // The shared buffer is replaced with a new, longer array on each read. For
                // example, 3200 stored bytes plus a 640-byte read gives a 3840-byte buffer.
                byte[] merged = ArraysKt.plus(pcmBuffer, chunk);
                AudioEnginePlugin.setPcmBuffer(this.owner, merged);
            }

            double volume = AudioEnginePlugin.calculateVolumeDb(this.owner, buffer, n);
            double offset = 45;

            // The stored level is the computed value minus 45; a computed 60 is stored as 15.
            AudioEnginePlugin.setMicVolume(volume - offset);
            if (System.currentTimeMillis() - AudioEnginePlugin.Companion.getVadDelay() > 64) {
                this.owner.getActivity().runOnUiThread(new DbValueSender(this));
            }
        }
    }
}
