/*
 * Background PCM capture loop. While the plugin's recording flag is set, it reads from the capture
 * recorder into the given buffer and appends each successful read to the plugin's shared PCM
 * buffer. About every 22 ms it computes a microphone level and sends it to Flutter through the UI
 * thread. vadDelay acts as the throttle timestamp and is reset after each level computation.
 */
package app.player;

import android.media.AudioRecord;

import kotlin.collections.ArraysKt;
import kotlin.ranges.RangesKt;

public final class PcmRecordingTask implements Runnable {

    public final AudioEnginePlugin owner;
    public final byte[] buffer;

    public PcmRecordingTask(AudioEnginePlugin owner, byte[] buffer) {
        this.owner = owner;
        this.buffer = buffer;
    }

    @Override
    public final void run() {
        while (AudioEnginePlugin.isRecording(owner)) {
            AudioRecord audioRecord = AudioEnginePlugin.getCaptureRecorder(owner);
            // The read length is the plugin-wide buffer size, so the passed buffer must be at
            // least that long.
            Integer readCount = audioRecord != null ? audioRecord.read(buffer, 0, AudioEnginePlugin.getBufferSize()) : null;

            if (readCount == null || AudioRecord.ERROR_INVALID_OPERATION != readCount.intValue()) {
                byte[] pcmBuffer = AudioEnginePlugin.getPcmBuffer(owner);
                if (pcmBuffer == null) {
                    throw new NullPointerException();
                }

                if (readCount == null) {
                    throw new NullPointerException();
                }
                // Only the bytes actually read are appended. For example, a 640-byte read onto a
                // 3200-byte buffer yields 3840 bytes.
                byte[] newPcmBuffer = ArraysKt.plus(pcmBuffer, ArraysKt.sliceArray(buffer, RangesKt.until(0, readCount.intValue())));
                AudioEnginePlugin.setPcmBuffer(owner, newPcmBuffer);
            }

            // Throttles level reporting: the computation runs only when more than 22 ms have
            // passed since the last reset of vadDelay.
            if (System.currentTimeMillis() - AudioEnginePlugin.Companion.getVadDelay() > 22) {
                double volume = AudioEnginePlugin.calculateVolumeDb(owner, buffer, readCount.intValue());
                double offset = 45;

                // A computed 70 becomes 25 after the offset of 45 is subtracted.
                double volumeDb = volume - offset;
                boolean valid = true;

                // Infinite or NaN levels are dropped so the channel only ever receives finite
                // numbers.
                if (Double.isInfinite(volumeDb) || Double.isNaN(volumeDb)) {
                    valid = false;
                }

                if (valid) {
                    this.owner.getActivity().runOnUiThread(new VolumeUpdateTask(this, volumeDb));
                }
                // vadDelay is reset even when the value was dropped, so the next attempt waits
                // another 22 ms.
                AudioEnginePlugin.Companion.setVadDelay(System.currentTimeMillis());
            }
        }
    }
}
