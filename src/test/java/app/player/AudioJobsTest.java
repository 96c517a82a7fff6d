/*
 * Robolectric tests that drive the "jalvaria_engine" audio methods through the Dart helper;
 * Devices.install runs before each activity is built, so the microphone can be fed WAV files made
 * by tone. They cover a speech chat session with microphone muting, capsule and PCM recording, WAV
 * playback with its started and stopped messages, and audio focus for other players. Playback and
 * recording run against real time, so runUntil keeps the main looper's clock in step with wall
 * time while it waits.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import app.player2.AudioPlayerHelper;
import com.jalvaria.dacall.MainActivity;

import host.Dart;
import host.Devices;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioJobsTest {
    private MainActivity activity;
    private Dart dart;

    @Before
    public void start() {
        Devices.install();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = new Dart(activity);
    }

    /**
     * Returns only the success value of an engine call; tests that expect a failure use dart.call
     * instead and read the status from its first element.
     */
    private Object value(String method, Object... args) {
        return dart.value("jalvaria_engine", method, args);
    }

    /** Lets real time and the main looper's clock run together, until done or maxMillis of real time. */
    private void runUntil(java.util.function.BooleanSupplier done, long maxMillis) throws InterruptedException {
        long start = System.currentTimeMillis();
        long last = start;
        // The loop ends on the condition or on the time limit and reports neither, so each caller
        // needs a later assertion that fails if the wait ran out.
        while (!done.getAsBoolean() && System.currentTimeMillis() - start < maxMillis) {
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            // Advances the looper's clock by exactly the real time since the last step, so a task
            // posted with a 500 ms delay fires after about 500 ms of wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
    }

    private void run(long millis) throws InterruptedException {
        runUntil(() -> false, millis);
    }

    /** A WAV of a loud tone (16 kHz mono 16-bit) for the microphone or the speaker. */
    private String tone(String name, int millis) throws Exception {
        // At 16 kHz there are 16 samples per millisecond: 1000 ms gives 16000 samples, 32000 data
        // bytes and a 32044-byte file.
        int samples = millis * 16;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // Writes the 44-byte header: the RIFF size is 36 plus the data size, followed by format 1,
        // one channel, 16000 Hz, byte rate 32000 (16000 samples of 2 bytes), block align 2 and 16
        // bits.
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (6000 * Math.sin(2 * Math.PI * 300 * i / 16000)));
        }
        File f = new File(activity.getCacheDir(), name);
        Files.write(f.toPath(), b.array());
        return f.getPath();
    }

    private List<Object> commands(String channel) {
        return Arrays.asList(dart.messagesOn(channel).stream().map(m -> ((Map<?, ?>) m).get("command")).toArray());
    }

    @Test
    public void speechChatAnswersWhatTheMicrophoneHearsAndPlaysTheAnswer() throws Exception {
        Devices.mic(tone("speech.wav", 1000));
        assertEquals("AI/Speech/42", value("startSpeech", "chatModel", "m", "prologue", "你好", "starId", "42"));
        // A second start that carries only starId must fail while the first session is running.
        assertEquals("error", dart.call("jalvaria_engine", "startSpeech", "starId", "42").get(0));
        // Waits up to 20 s for the answer playback to post both its started and its stopped
        // command.
        runUntil(() -> commands("jalvaria_engine/msg").size() == 2, 20000);
        List<Object> results = dart.messagesOn("AI/Speech/42");
        assertEquals(2, results.size());
        assertEquals("你好", ((Map<?, ?>) results.get(0)).get("question"));
        String heard = (String) ((Map<?, ?>) results.get(1)).get("question");
        // The recognised text must begin with a length of 1.5 to 1.7 seconds followed by "秒的语音";
        // if it doesn't, the text itself becomes the failure message.
        assertTrue(heard, heard.matches("1\\.[5-7] 秒的语音.*"));
        assertEquals(dart.messagesOn("AI/Speech/42").toString(), Arrays.asList("media_player/started", "media_player/stopped"), commands("jalvaria_engine/msg"));

        int volumes = dart.messagesOn("jalvaria_engine/micVolume").size();
        assertTrue(volumes > 0);
        // The 100 ms run comes before the count, so volume reports still in flight go into the
        // baseline.
        value("microPhoneMute", "isMute", true);
        run(100);
        volumes = dart.messagesOn("jalvaria_engine/micVolume").size();
        Devices.mic(tone("again.wav", 1000));
        run(300);
        // A fresh tone played while muted must add no volume reports.
        assertEquals(volumes, dart.messagesOn("jalvaria_engine/micVolume").size());
        value("microPhoneMute", "isMute", false);
        run(300);
        assertTrue(dart.messagesOn("jalvaria_engine/micVolume").size() > volumes);
        // stopSpeech answers with the starId it stopped, and releaseTool answers with its own
        // method name.
        assertEquals("42", value("stopSpeech", "chatModel", "m", "starId", "42"));
        assertEquals("releaseTool", value("releaseTool"));
    }

    @Test
    public void capsuleRecordingSavesWhatWasRecorded() throws Exception {
        value("initCapsuleRecord");
        Devices.mic(tone("capsule.wav", 2000));
        value("startCapsuleRecord");
        assertEquals("error", dart.call("jalvaria_engine", "startCapsuleRecord").get(0));
        run(1000);
        // Stopping returns the saved file's path, which must lie under capsuleRecordFile and be
        // larger than 16000 bytes after about one second of recording.
        String path = (String) value("stopCapsuleCollectionValue");
        assertTrue(path.contains("/capsuleRecordFile/"));
        assertTrue(new File(path).length() > 16000);
        // The capsule channel must carry both a NativeDb command and a receivedOpusPath message
        // that names the same path stop returned.
        assertTrue(commands("jalvaria_engine/capsule").contains("NativeDb"));
        assertTrue(dart.messagesOn("jalvaria_engine/capsule").contains(Map.of("command", "receivedOpusPath", "opusPath", path)));
        value("releaseCapsuleRecord");
    }

    @Test
    public void pcmRecordingSavesOrCancels() throws Exception {
        Devices.mic(tone("pcm.wav", 2000));
        value("startRecordPcm");
        run(800);
        String path = (String) value("stopRecordPcmAndSaveOpus");
        assertTrue(path.contains("/chatVoice/") && new File(path).length() > 16000);
        assertFalse(dart.messagesOn("jalvaria_engine/micVolume").isEmpty());
        value("startRecordPcm");
        run(300);
        value("cancelRecordPcm");
        // Cancelling writes nothing, so the folder still holds only the one saved file.
        assertEquals(1, new File(path).getParentFile().list().length);

        File folder = new File(path).getParentFile();
        // Moves the chatVoice folder aside and puts a plain file of the same name in its place, so
        // the next save cannot write there and must answer error.
        assertTrue(folder.renameTo(new File(folder.getPath() + ".old")) && folder.createNewFile());
        value("startRecordPcm");
        run(300);
        assertEquals("error", dart.call("jalvaria_engine", "stopRecordPcmAndSaveOpus").get(0));
    }

    @Test
    public void playbackReportsStartAndStopAndMutes() throws Exception {
        String wav = tone("play.wav", 500);
        value("playWav", "filePath", wav, "isLooping", false);
        // A non-looping half-second WAV plays to its end, which gives exactly one started and one
        // stopped message, each naming the file.
        runUntil(() -> dart.messagesOn("jalvaria_engine/msg").size() == 2, 10000);
        assertEquals(Arrays.asList(Map.of("command", "media_player/started", "fileName", wav), Map.of("command", "media_player/stopped", "fileName", wav)),
                dart.messagesOn("jalvaria_engine/msg"));
        assertEquals(Arrays.asList("error", "", "playOpus", "playOpus fileName is Empty"), dart.call("jalvaria_engine", "playOpus", "filePath", ""));

        value("playWav", "filePath", wav, "isLooping", true);
        runUntil(() -> Boolean.TRUE.equals(value("isPlaying")), 10000);
        assertEquals(true, value("isPlaying"));
        value("stopPlay");
        assertEquals(false, value("isPlaying"));

        value("playFileByPath", "filePath", wav, "isLoop", true);
        // playFileByPath plays through the AudioPlayerHelper player, which can be null until
        // playback begins, so the wait checks for null first.
        runUntil(() -> AudioPlayerHelper.getPlayer() != null && AudioPlayerHelper.getPlayer().isPlaying(), 10000);
        assertTrue(AudioPlayerHelper.getPlayer().isPlaying());
        value("voiceMute", "isMute", true);
        // Muting the voice must set the player's left volume to exactly 0.
        assertEquals(0f, shadowOf(AudioPlayerHelper.getPlayer()).getLeftVolume(), 0f);
    }

    @Test
    public void thirdPartyPlayersArePausedByTransientFocus() {
        value("pauseThirdMediaPlayer");
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Pausing other players is done by requesting transient audio focus.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, shadowOf(audio).getLastAudioFocusRequest().durationHint);
        assertEquals("", value("resumeThirdMediaPlayer"));
    }
}
