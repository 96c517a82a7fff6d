package app.player;

import android.media.AudioRecord;

import kotlin.collections.ArraysKt;
import kotlin.ranges.RangesKt;

public final class PcmRecordingTask implements Runnable {

    public final AudioEnginePlugin owner;
    public final byte[] buffer;

    public PcmRecordingTask(AudioEnginePlugin audioEnginePlugin, byte[] bArr) {
        this.owner = audioEnginePlugin;
        this.buffer = bArr;
    }

    @Override
    public final void run() {
        while (AudioEnginePlugin.isRecording(owner)) {
            AudioRecord audioRecord = AudioEnginePlugin.getCaptureRecorder(owner);
            // A missing recorder yields a null count, which enters the append branch and ends the
            // loop with NullPointerException.
            Integer readCount = audioRecord != null ? audioRecord.read(buffer, 0, AudioEnginePlugin.getBufferSize()) : null;

            // -3 is AudioRecord.ERROR_INVALID_OPERATION
            if (readCount == null || -3 != readCount.intValue()) {
                AudioEnginePlugin audioEnginePlugin = owner;
                byte[] pcmBuffer = AudioEnginePlugin.getPcmBuffer(audioEnginePlugin);
                if (pcmBuffer == null) {
                    throw new NullPointerException();
                }

                byte[] data = buffer;
                if (readCount == null) {
                    throw new NullPointerException();
                }
                // Appends only the bytes actually read, e.g. 320 of 4096. Other negative error
                // codes give an empty range, so nothing is appended.
                byte[] newPcmBuffer = ArraysKt.plus(pcmBuffer, ArraysKt.sliceArray(data, RangesKt.until(0, readCount.intValue())));
                AudioEnginePlugin.setPcmBuffer(audioEnginePlugin, newPcmBuffer);
            }

            // Throttles volume updates: at most one per 22 ms, since the timer is reset after each
            // update.
            if (((double) (System.currentTimeMillis() - AudioEnginePlugin.Companion.getVadDelay())) > ((double) 22f)) {
                double volume = (double) AudioEnginePlugin.calculateVolumeDb(owner, buffer, readCount.intValue());
                double offset = 45;

                double volumeDb = volume - offset;
                boolean valid = true;

                // Infinite or NaN readings are dropped and not sent to the UI.
                if (Double.isInfinite(volumeDb) || Double.isNaN(volumeDb)) {
                    valid = false;
                }

                if (valid) {
                    try {
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        this.owner.getActivity().runOnUiThread(new VolumeUpdateTask(this, volumeDb));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                AudioEnginePlugin.Companion.setVadDelay(System.currentTimeMillis());
            }
        }
    }
}
