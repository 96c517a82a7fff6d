// Stand-in for the native voice engine's audio formats. WAV is real (16 kHz mono 16-bit PCM). The
// engine's ".opus" files are this stand-in's own plain container, not Opus: the 8 bytes "SOPUS16K"
// followed by 16 kHz mono 16-bit little-endian PCM.
package go.engine2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class Audio {
    static final int RATE = 16000;
    static final byte[] OPUS_MAGIC = "SOPUS16K".getBytes(StandardCharsets.US_ASCII);

    /** The PCM of a WAV file, of the container, or of a raw PCM file; null when the file is missing. */
    static byte[] readPcm(String path) throws IOException {
        File file = new File(path);
        if (path.isEmpty() || !file.isFile()) {
            return null;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        if (startsWith(data, OPUS_MAGIC)) {
            return slice(data, OPUS_MAGIC.length, data.length);
        }
        if (startsWith(data, "RIFF".getBytes(StandardCharsets.US_ASCII))) {
            ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            int pos = 12;
            while (pos + 8 <= data.length) {
                String id = new String(data, pos, 4, StandardCharsets.US_ASCII);
                int size = b.getInt(pos + 4);
                if (id.equals("data")) {
                    return slice(data, pos + 8, Math.min(data.length, pos + 8 + size));
                }
                pos += 8 + size + (size & 1);
            }
            throw new IOException("no data chunk in " + path);
        }
        return data;
    }

    static long durationMillis(byte[] pcm) {
        return pcm.length * 1000L / (RATE * 2);
    }

    /** Mean level of the samples in dB (0 for silence). */
    static double levelDb(byte[] pcm, int length) {
        long sum = 0;
        int n = length / 2;
        for (int i = 0; i + 1 < length; i += 2) {
            int s = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += (long) s * s;
        }
        return n == 0 || sum == 0 ? 0 : 10 * Math.log10((double) sum / n);
    }

    static String writeOpus(byte[] pcm, String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(OPUS_MAGIC);
        out.write(pcm);
        write(path, out.toByteArray());
        return path;
    }

    static String writeWav(byte[] pcm, String path) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + pcm.length).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.length).put(pcm);
        write(path, b.array());
        return path;
    }

    /** Silence whose length follows the text: 300 ms, and 120 ms a character. No speech is made. */
    static byte[] silenceFor(String text) {
        long millis = 300 + 120L * text.codePointCount(0, text.length());
        return new byte[(int) (millis * RATE * 2 / 1000)];
    }

    private static void write(String path, byte[] bytes) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.write(file.toPath(), bytes);
    }

    private static boolean startsWith(byte[] data, byte[] prefix) {
        if (data.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (data[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    private static byte[] slice(byte[] data, int from, int to) {
        byte[] out = new byte[to - from];
        System.arraycopy(data, from, out, 0, out.length);
        return out;
    }
}
