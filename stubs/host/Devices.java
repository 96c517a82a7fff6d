// The phone's microphone and speaker for the start and the tests, set on Robolectric's shadows of
// AudioRecord and MediaPlayer. The microphone plays back a WAV or raw 16 kHz mono 16-bit PCM file
// (AudioRecord.read returns its bytes, then silence, at the pace of real time). The speaker knows each
// file's length from its WAV header or from the voice engine stand-in's ".opus" container, so a player
// prepares, starts and completes on the clock.
package host;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public final class Devices {
    private static byte[] micPcm = new byte[0];
    private static int micPos;
    private static final java.util.List<android.media.MediaPlayer> players = new java.util.ArrayList<>();

    public static void install() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                synchronized (Devices.class) {
                    int n = Math.max(0, Math.min(size, micPcm.length - micPos));
                    System.arraycopy(micPcm, micPos, data, offset, n);
                    java.util.Arrays.fill(data, offset + n, offset + size, (byte) 0);
                    micPos += n;
                }
                try {
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try (FileChannel channel = new FileInputStream(fd).getChannel()) {
                ByteBuffer head = ByteBuffer.allocate((int) Math.min(64, channel.size()));
                channel.read(head, 0);
                return "fd:" + duration(head.array(), channel.size()) + ":" + System.identityHashCode(fd) + ":" + offset;
            } catch (Exception e) {
                return "fd:-1:" + System.identityHashCode(fd);
            }
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            player.setVolume(1f, 1f);
            synchronized (players) {
                players.add(player);
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            int millis = duration(key(source));
            return millis < 0 ? null : new ShadowMediaPlayer.MediaInfo(millis, 0);
        });
    }

    /** What the speaker's players are doing: source, state, position and volume of each not released. */
    public static java.util.List<String> speaker() {
        java.util.List<String> out = new java.util.ArrayList<>();
        synchronized (players) {
            for (android.media.MediaPlayer player : players) {
                ShadowMediaPlayer shadow = org.robolectric.Shadows.shadowOf(player);
                if (shadow.getState() != ShadowMediaPlayer.State.END && shadow.getDataSource() != null) {
                    out.add(key(shadow.getDataSource()) + " " + shadow.getState() + " at " + shadow.getCurrentPositionRaw()
                            + " ms, volume " + shadow.getLeftVolume() + (player.isLooping() ? ", looping" : ""));
                }
            }
        }
        return out;
    }

    /** The microphone now plays back this audio from its start. */
    public static synchronized long mic(String path) throws Exception {
        byte[] data = Files.readAllBytes(Paths.get(path));
        micPcm = isWav(data) ? java.util.Arrays.copyOfRange(data, dataChunk(data)[0], dataChunk(data)[0] + dataChunk(data)[1]) : data;
        micPos = 0;
        return micPcm.length / 32;
    }

    private static String key(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int duration(String key) {
        if (key.startsWith("fd:")) {
            return Integer.parseInt(key.split(":")[1]);
        }
        try (InputStream in = key.startsWith("http") || key.startsWith("file:") ? new URL(key).openStream() : new FileInputStream(key)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return duration(out.toByteArray(), out.size());
        } catch (Exception e) {
            return -1;
        }
    }

    /** Milliseconds of audio: a WAV's data chunk at its byte rate, or the ".opus" container's PCM. */
    private static int duration(byte[] head, long size) {
        if (isWav(head)) {
            int byteRate = ByteBuffer.wrap(head, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            int[] chunk = dataChunk(head);
            long bytes = chunk[1] > 0 ? Math.min(chunk[1], size - chunk[0]) : size - 44;
            return (int) (bytes * 1000 / Math.max(byteRate, 1));
        }
        if (head.length >= 8 && new String(head, 0, 8, StandardCharsets.US_ASCII).equals("SOPUS16K")) {
            return (int) ((size - 8) / 32);
        }
        return -1;
    }

    private static boolean isWav(byte[] data) {
        return data.length >= 44 && new String(data, 0, 4, StandardCharsets.US_ASCII).equals("RIFF");
    }

    /** Offset and length of a WAV's data chunk, found in the bytes given. */
    private static int[] dataChunk(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int pos = 12;
        while (pos + 8 <= data.length) {
            int size = b.getInt(pos + 4);
            if (new String(data, pos, 4, StandardCharsets.US_ASCII).equals("data")) {
                return new int[] {pos + 8, size};
            }
            pos += 8 + size + (size & 1);
        }
        return new int[] {44, 0};
    }
}
