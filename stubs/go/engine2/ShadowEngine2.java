// Stand-in for the native voice engine (engine2.Engine2, a Go library that can't be had), as a
// Robolectric shadow of its static natives. It computes every result from its input: it stores what it
// is given, really reads and writes files under the folder initApi was given (cache/ for downloads and
// made audio, history/ for the chat sessions), and answers the engine's asynchronous calls on another
// thread. The engine's server is not here, and no speech is recognised or synthesised: answers, texts
// and audio are made from the question, the audio's length and level, and the text's length.
package go.engine2;

import engine2.CallBackResult;
import engine2.Engine2;
import engine2.ShareWav;
import engine2.VadResult;
import engine2.VoiceInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(Engine2.class)
public class ShadowEngine2 {
    private static final String[] DEVICE_KEYS = {"userId", "deviceId", "deviceKey", "deviceType"};
    private static final String[] device = {"", "", "", ""};
    private static String apiAddr = "";
    private static String folder = "";
    private static CallBackResult callback;
    private static long vadDelay;
    private static final Set<String> openSessions = new HashSet<>();
    private static final Map<String, ByteArrayOutputStream> utterances = new HashMap<>();
    private static final Map<String, Long> silentMillis = new HashMap<>();

    @Resetter
    public static synchronized void reset() {
        java.util.Arrays.fill(device, "");
        apiAddr = "";
        folder = "";
        callback = null;
        vadDelay = 0;
        openSessions.clear();
        utterances.clear();
        silentMillis.clear();
    }

    @Implementation
    protected static synchronized void initApi(String addr, String key, CallBackResult result) {
        apiAddr = addr;
        folder = key;
        callback = result;
    }

    @Implementation
    protected static void setVadDelay(long delay) {
        vadDelay = delay;
    }

    @Implementation
    protected static synchronized void setDevice(String id, String mac, String imei, String security) {
        device[0] = id;
        device[1] = mac;
        device[2] = imei;
        device[3] = security;
    }

    @Implementation
    protected static synchronized void clearDevice() {
        java.util.Arrays.fill(device, "");
    }

    @Implementation
    protected static synchronized String getDevice() {
        return deviceJson().toString();
    }

    private static JSONObject deviceJson() {
        JSONObject json = new JSONObject();
        for (int i = 0; i < DEVICE_KEYS.length; i++) {
            put(json, DEVICE_KEYS[i], device[i]);
        }
        return json;
    }

    /** The engine's server is not here: the answer echoes the call with the signed-in device. */
    @Implementation
    protected static void asyncApiCall(String api, String data, CallBackResult result) {
        JSONObject answer = new JSONObject();
        put(answer, "code", 0);
        put(answer, "server", apiAddr);
        put(answer, "api", api);
        put(answer, "data", parse(data));
        synchronized (ShadowEngine2.class) {
            put(answer, "device", deviceJson());
        }
        later(() -> result.result(answer.toString()));
    }

    @Implementation
    protected static void download(String url, boolean override, CallBackResult result) {
        later(() -> {
            String ext = url == null ? "" : url.replaceAll(".*?(\\.[A-Za-z0-9]{1,5})?$", "$1");
            File target = new File(cacheDir(), md5(String.valueOf(url).getBytes(StandardCharsets.UTF_8)) + ext);
            result.result(fetch(url, target, override || !target.exists()));
        });
    }

    @Implementation
    protected static void downloadTo(String url, String dir, String name, CallBackResult result) {
        later(() -> {
            String fileName = name.contains(".") ? name
                    : md5(url.getBytes(StandardCharsets.UTF_8)) + (name.isEmpty() ? "" : "." + name);
            result.result(fetch(url, new File(dir, fileName), true));
        });
    }

    private static String fetch(String url, File target, boolean refetch) {
        if (!refetch) {
            return target.getAbsolutePath();
        }
        try (InputStream in = new URL(url).openStream()) {
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return target.getAbsolutePath();
        } catch (Exception e) {
            return "error: " + e;
        }
    }

    @Implementation
    protected static void asyncUploadAudio(String filePath, CallBackResult result) {
        later(() -> result.result(upload(filePath, "audio")));
    }

    @Implementation
    protected static void asyncUploadImage(String filePath, CallBackResult result) {
        later(() -> result.result(upload(filePath, "image")));
    }

    private static String upload(String filePath, String type) {
        File file = new File(String.valueOf(filePath));
        if (filePath == null || !file.isFile()) {
            return "error: no file " + filePath;
        }
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            JSONObject answer = new JSONObject();
            put(answer, "type", type);
            put(answer, "name", file.getName());
            put(answer, "size", bytes.length);
            put(answer, "md5", md5(bytes));
            return answer.toString();
        } catch (Exception e) {
            return "error: " + e;
        }
    }

    @Implementation
    protected static VadResult startText(String chatModel, String sid, String text, String uri) {
        synchronized (ShadowEngine2.class) {
            openSessions.add(sid);
        }
        return answer(sid, text, "");
    }

    @Implementation
    protected static VadResult runText(String chatModel, String sid, String text) {
        synchronized (ShadowEngine2.class) {
            if (!openSessions.contains(sid)) {
                return null;
            }
        }
        return answer(sid, text, "");
    }

    @Implementation
    protected static synchronized void stopText(String chatModel, String sid) {
        openSessions.remove(sid);
    }

    /** A speech session starts as a text one does, with the prologue as its first question. */
    @Implementation
    protected static VadResult startSpeech(String chatModel, String sid, String prologue) {
        synchronized (ShadowEngine2.class) {
            openSessions.add(sid);
            utterances.put(sid, new ByteArrayOutputStream());
            silentMillis.put(sid, 0L);
        }
        VadResult result = answer(sid, prologue, "");
        result.setPrologue(true);
        return result;
    }

    /**
     * Voice activity detection on the microphone's bytes: an utterance is the audio from the first
     * loud chunk until vadDelay ms of quiet. Its end gives the answer, and the engine asks the plugin,
     * through the initApi callback, to play the answer's audio.
     */
    @Implementation
    protected static VadResult runSpeech(String chatModel, String sid, byte[] speechData) {
        ByteArrayOutputStream utterance;
        synchronized (ShadowEngine2.class) {
            utterance = utterances.get(sid);
            if (utterance == null || !openSessions.contains(sid)) {
                return null;
            }
            boolean loud = Audio.levelDb(speechData, speechData.length) > 50;
            if (utterance.size() == 0 && !loud) {
                return new VadResult();
            }
            utterance.write(speechData, 0, speechData.length);
            long quiet = loud ? 0 : silentMillis.get(sid) + Audio.durationMillis(speechData);
            silentMillis.put(sid, quiet);
            if (quiet < Math.max(vadDelay, 1)) {
                return new VadResult();
            }
            utterances.put(sid, new ByteArrayOutputStream());
            silentMillis.put(sid, 0L);
        }
        byte[] pcm = utterance.toByteArray();
        try {
            String recordFile = Audio.writeOpus(pcm, new File(cacheDir(), sid + "-" + System.currentTimeMillis() + ".opus").getPath());
            VadResult result = answer(sid, describe(pcm), recordFile);
            String reply = Audio.writeOpus(Audio.silenceFor(result.getAnswer()), new File(cacheDir(), md5(result.getAnswer().getBytes(StandardCharsets.UTF_8)) + ".opus").getPath());
            CallBackResult play = callback;
            if (play != null) {
                play.result(reply);
            }
            return result;
        } catch (Exception e) {
            VadResult error = new VadResult();
            error.setEnd(true);
            error.setIsError(true);
            error.setErrorMessage(e.toString());
            return error;
        }
    }

    @Implementation
    protected static synchronized void stopSpeech(String chatModel, String sid) {
        openSessions.remove(sid);
        utterances.remove(sid);
    }

    private static VadResult answer(String sid, String question, String recordFile) {
        String answer = question.isEmpty() ? "你好" : "收到：" + question;
        VadResult result = new VadResult();
        result.setFlowId(sid);
        result.setQuestion(question);
        result.setQuestionFile(recordFile);
        result.setRecordFile(recordFile);
        result.setOrgAnswer(answer);
        result.setAnswer(answer);
        result.setRecords(answer);
        result.setDuration(Audio.durationMillis(Audio.silenceFor(answer)));
        result.setEnd(true);
        synchronized (ShadowEngine2.class) {
            JSONArray history = history(sid);
            JSONObject entry = new JSONObject();
            put(entry, "question", question);
            put(entry, "questionFile", recordFile);
            put(entry, "answer", answer);
            put(entry, "time", System.currentTimeMillis());
            history.put(entry);
            try {
                File file = historyFile(sid);
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), history.toString().getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                result.setIsError(true);
                result.setErrorMessage(e.toString());
            }
        }
        return result;
    }

    @Implementation
    protected static synchronized String getHistories(String chatModel, String sid) {
        return history(sid).toString();
    }

    private static JSONArray history(String sid) {
        try {
            File file = historyFile(sid);
            return file.isFile() ? new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : new JSONArray();
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    private static File historyFile(String sid) {
        return new File(folder, "history" + File.separator + md5(sid.getBytes(StandardCharsets.UTF_8)) + ".json");
    }

    @Implementation
    protected static String tts(String text, String voice, long speed, long pitch) {
        return voiceFor(text).getFilePath();
    }

    @Implementation
    protected static VoiceInfo getVoice(String text) {
        return voiceFor(text);
    }

    private static VoiceInfo voiceFor(String text) {
        VoiceInfo info = new VoiceInfo();
        try {
            byte[] pcm = Audio.silenceFor(text);
            info.setFilePath(Audio.writeWav(pcm, new File(cacheDir(), "tts-" + md5(text.getBytes(StandardCharsets.UTF_8)) + ".wav").getPath()));
            info.setDuration(Audio.durationMillis(pcm));
        } catch (Exception e) {
            info.setFilePath("");
        }
        return info;
    }

    @Implementation
    protected static String asr(String filePath) {
        try {
            byte[] pcm = Audio.readPcm(filePath);
            return pcm == null ? "error: no file " + filePath : describe(pcm);
        } catch (Exception e) {
            return "error: " + e;
        }
    }

    private static String describe(byte[] pcm) {
        return String.format(java.util.Locale.ROOT, "%.1f 秒的语音（%.0f dB）", Audio.durationMillis(pcm) / 1000.0, Audio.levelDb(pcm, pcm.length));
    }

    @Implementation
    protected static String quickSavePcmToOpus(byte[] pcm, String filePath) throws Exception {
        return Audio.writeOpus(pcm == null ? new byte[0] : pcm, filePath);
    }

    @Implementation
    protected static long opusDuration(String filePath) {
        try {
            byte[] pcm = Audio.readPcm(filePath);
            return pcm == null ? 0 : Audio.durationMillis(pcm);
        } catch (Exception e) {
            return 0;
        }
    }

    @Implementation
    protected static VoiceInfo getCacheOpusInfo(String filePath) {
        try {
            byte[] pcm = Audio.readPcm(filePath);
            if (pcm == null) {
                return null;
            }
            VoiceInfo info = new VoiceInfo();
            info.setFilePath(filePath);
            info.setDuration(Audio.durationMillis(pcm));
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected static String convertOpusForPlay(String filePath) {
        try {
            byte[] pcm = Audio.readPcm(filePath);
            return pcm == null ? "" : Audio.writeWav(pcm, filePath.replaceAll("\\.opus$", "") + ".wav");
        } catch (Exception e) {
            return "";
        }
    }

    @Implementation
    protected static synchronized void cleanCache() {
        File[] files = cacheDir().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /** The session's answers read as one recording, with its file: URL. */
    @Implementation
    protected static ShareWav share(String chatModel, String sid, String historyIds) {
        StringBuilder text = new StringBuilder();
        synchronized (ShadowEngine2.class) {
            JSONArray history = history(sid);
            for (int i = 0; i < history.length(); i++) {
                text.append(history.optJSONObject(i).optString("answer"));
            }
        }
        ShareWav wav = new ShareWav();
        try {
            String path = Audio.writeWav(Audio.silenceFor(text.toString()), new File(cacheDir(), "share-" + md5((sid + historyIds).getBytes(StandardCharsets.UTF_8)) + ".wav").getPath());
            wav.setLocalUrl(path);
            wav.setWebUrl(new File(path).toURI().toString());
        } catch (Exception e) {
            wav.setLocalUrl("");
        }
        return wav;
    }

    @Implementation
    protected static synchronized String setShare(String chatModel, String sid, String bgImages, String audioId) {
        JSONObject answer = new JSONObject();
        put(answer, "starId", sid);
        put(answer, "bgImages", bgImages);
        put(answer, "audioId", audioId);
        put(answer, "records", history(sid).length());
        return answer.toString();
    }

    /** The speech's audio with the music named: a recording whose length follows the speech. */
    @Implementation
    protected static String addMusic(String speech, String music) {
        try {
            return Audio.writeWav(Audio.silenceFor(speech), new File(cacheDir(), "music-" + md5((speech + "|" + music).getBytes(StandardCharsets.UTF_8)) + ".wav").getPath());
        } catch (Exception e) {
            return "error: " + e;
        }
    }

    private static File cacheDir() {
        File dir = new File(folder, "cache");
        dir.mkdirs();
        return dir;
    }

    private static void later(Runnable work) {
        new Thread(work).start();
    }

    private static Object parse(String data) {
        try {
            return data != null && data.trim().startsWith("{") ? new JSONObject(data) : data;
        } catch (JSONException e) {
            return data;
        }
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
