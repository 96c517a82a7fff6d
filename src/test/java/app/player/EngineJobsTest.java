/*
 * Robolectric tests of the non-audio jobs on the "jalvaria_engine" channel, each run against a
 * freshly built MainActivity: login state, the api echo, file-URI downloads, uploads, text chat
 * sessions, speech synthesis and recognition, opus durations, cache size, share jobs and folder
 * listings. value returns a success answer, dart.call is used where a failure list is expected,
 * and dart.messagesOn reads what the engine sent on a channel later on.
 */
package app.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalvaria.dacall.MainActivity;

import engine2.Engine2;
import host.Dart;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineJobsTest {
    private MainActivity activity;
    private Dart dart;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = new Dart(activity);
    }

    private Object value(String method, Object... args) {
        return dart.value("jalvaria_engine", method, args);
    }

    private File file(String name, byte[] bytes) throws Exception {
        File f = new File(activity.getCacheDir(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    @Test
    public void loginStateIsSetReadAndCleared() throws Exception {
        value("setApiLoginState", "userId", "u1", "deviceId", "d1", "deviceKey", "k1", "deviceType", "android");
        assertEquals("u1", new JSONObject((String) value("getApiLoginState")).getString("userId"));
        value("clearApiLoginState");
        // Clearing keeps the userId key but empties it; getString would throw if the key were
        // gone.
        assertEquals("", new JSONObject((String) value("getApiLoginState")).getString("userId"));
    }

    @Test
    public void apiAnswersWithTheCallAndNeedsAMethod() throws Exception {
        // api echoes the method under "api" and the parsed args JSON under "data".
        JSONObject answer = new JSONObject((String) value("api", "method", "user/info", "args", "{\"a\":1}"));
        assertEquals("user/info", answer.getString("api"));
        assertEquals(1, answer.getJSONObject("data").getInt("a"));
        // Without a method the call returns null rather than an error list.
        assertNull(dart.call("jalvaria_engine", "api", "args", "{}"));
    }

    @Test
    public void downloadsCopyTheSourceOrTellTheError() throws Exception {
        File source = file("source.wav", new byte[] {1, 2, 3});
        // A file: URI pointing to a cache file serves as the download source, so no network is
        // needed.
        String url = source.toURI().toString();
        String cached = (String) value("download", "src", url, "isCache", true);
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(cached).toPath()));
        // downloadToSDCard places its copy under sdcardPath and gives it the requested extension.
        String copied = (String) value("downloadToSDCard", "src", url, "ext", "wav");
        assertTrue(copied.startsWith(value("sdcardPath").toString()) && copied.endsWith(".wav"));
        // A missing source is reported as a success value that starts with "error:", not as a
        // channel error.
        assertTrue(((String) value("download", "src", url + ".missing")).startsWith("error:"));
    }

    @Test
    public void uploadsAnswerWithWhatTheyRead() throws Exception {
        File audio = file("a.wav", new byte[10]);
        // An upload answers with the size and name of the file it read: 10 bytes and "a.wav".
        JSONObject answer = new JSONObject((String) value("asyncUploadAudio", "filePath", audio.getPath()));
        assertEquals(10, answer.getInt("size"));
        assertEquals("a.wav", answer.getString("name"));
        assertTrue(((String) value("asyncUploadImage", "filePath", audio.getPath() + "x")).startsWith("error:"));
    }

    @Test
    public void textChatKeepsTheSessionHistory() throws Exception {
        Map<?, ?> first = (Map<?, ?>) value("startText", "chatModel", "m", "starId", "s1", "prologue", "你好");
        assertEquals("你好", first.get("question"));
        Map<?, ?> second = (Map<?, ?>) value("runText", "chatModel", "m", "starId", "s1", "input", "天气");
        assertEquals("天气", second.get("question"));
        assertTrue(((String) second.get("answer")).contains("天气"));
        // Without a starId, runText fails with "run Text AI 失败"; with the unknown starId s2, the
        // message reports that vadResult is null.
        assertEquals(Arrays.asList("error", "run Text AI 失败", "starId -> ", ""), dart.call("jalvaria_engine", "runText", "input", "x"));
        assertEquals(Arrays.asList("error", "", "vadResult 为 null", ""), dart.call("jalvaria_engine", "runText", "starId", "s2", "input", "x"));
        assertEquals("", value("stopText", "chatModel", "m", "starId", "s1"));
        JSONArray history = new JSONArray((String) value("getHistories", "chatModel", "m", "starId", "s1"));
        // The history holds one entry per turn, the prologue plus the single runText input, so 2
        // entries, with "天气" second.
        assertEquals(2, history.length());
        assertEquals("天气", history.getJSONObject(1).getString("question"));
        // startText without chatModel and starId fails, with "code" as the second element of the
        // list.
        assertEquals("code", dart.call("jalvaria_engine", "startText", "prologue", "x").get(1));
    }

    @Test
    public void voiceJobsMakeAndMeasureAudio() throws Exception {
        String tts = (String) value("tts", "text", "你好", "voice", "v");
        // A file longer than 44 bytes means the WAV has audio data past its header.
        assertTrue(new File(tts).length() > 44);
        assertTrue(((String) value("asr", "filePath", tts)).startsWith("0.5 "));
        // getVoice for the same text returns the file that tts already made.
        assertEquals(tts, ((Map<?, ?>) value("getVoice", "url", "你好")).get("filePath"));
        assertEquals(540L, ((Map<?, ?>) value("getOpusByRecords", "records", "你好")).get("duration"));
        // 32000 zero bytes saved as opus must measure 1000 ms, which is 32 bytes per millisecond.
        String opus = Engine2.quickSavePcmToOpus(new byte[32000], new File(activity.getCacheDir(), "x.opus").getPath());
        assertEquals(Map.of("filePath", opus, "duration", 1000L), value("getCacheOpusInfo", "text", opus));
        assertEquals(1000L, value("opusDuration", "filePath", opus));
        // A path that does not exist answers error.
        assertEquals("error", dart.call("jalvaria_engine", "getCacheOpusInfo", "text", opus + "x").get(0));
        assertEquals(Arrays.asList("error", "", "records 参数没有取到值", ""), dart.call("jalvaria_engine", "getOpusByRecords"));
        // A missing records or text argument is reported with the parameter's name in the message.
        assertEquals(Arrays.asList("error", "", "text 参数没有取到值", ""), dart.call("jalvaria_engine", "getCacheOpusInfo"));
    }

    @Test
    public void cacheSizeCountsTheRecordFoldersAndCleanCacheEmptiesThem() throws Exception {
        String sdcard = (String) value("sdcardPath");
        // sdcardPath ends with a separator, which the plain concatenation here depends on.
        Files.write(new File(sdcard + "chatVoice/a.opus").toPath(), new byte[100]);
        Files.write(new File(sdcard + "capsuleRecordFile/b.opus").toPath(), new byte[23]);
        // 100 + 23 bytes across the two record folders gives "123", returned as a string.
        assertEquals("123", value("getCacheSize"));
        value("cleanCache");
        assertEquals("0", value("getCacheSize"));
    }

    @Test
    public void shareJobsReplyAtOnceThenSendTheirResult() throws Exception {
        value("startText", "chatModel", "m", "starId", "s1", "prologue", "你好");
        // Each share job needs the text session s1 started above and answers at once with "<name>
        // done"; the real results arrive later on the msg channel.
        assertEquals("setShare done", value("setShare", "chatModel", "m", "starId", "s1", "bgImages", "b.png", "audioId", "a1"));
        assertEquals("share done", value("share", "chatModel", "m", "starId", "s1"));
        assertEquals("addMusic done", value("addMusic", "speech", "歌", "music", "m.mp3", "musicId", "9"));
        long until = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s for the three results; the final size check catches a timeout or any
        // extra message.
        while (dart.messagesOn("jalvaria_engine/msg").size() < 3 && System.currentTimeMillis() < until) {
            Thread.sleep(10);
        }
        for (Object m : dart.messagesOn("jalvaria_engine/msg")) {
            Map<?, ?> message = (Map<?, ?>) m;
            // Every result must report status 1.
            assertEquals(1, message.get("status"));
            if (message.get("command").equals("share")) {
                assertTrue(new File((String) message.get("localUrl")).isFile());
            } else if (message.get("command").equals("setShare")) {
                // setShare's res counts one record, the prologue turn of s1.
                assertEquals(1, new JSONObject((String) message.get("res")).getInt("records"));
            }
        }
        assertEquals(3, dart.messagesOn("jalvaria_engine/msg").size());
    }

    @Test
    public void foldersAreListedAndTheMessageChannelAnswers() {
        String flow = (String) value("flowPath");
        // flowPath ends with a separator; with that separator removed, the path must appear among
        // the listed folders.
        assertTrue(((List<?>) value("flowDirList")).contains(flow.substring(0, flow.length() - 1)));
        assertTrue(((List<?>) value("sdcardDirList")).size() >= 3);
        // A ping on the message channel is answered with msg "pong".
        assertEquals(Map.of("msg", "pong"), dart.dispatch("jalvaria_engine/msg", Dart.map("command", "ping")));
    }
}
