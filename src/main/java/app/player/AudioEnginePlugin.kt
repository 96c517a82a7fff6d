/*
 * Connects a Flutter app to native Android audio: one method channel routes named calls to
 * handlers that drive a speech AudioRecord, a capture AudioRecord, a MediaPlayer and the Engine2
 * library. Most handlers read their arguments, update shared flags such as speechRunning and
 * isRecording, then start a new Thread with a task object that receives this plugin, so many
 * replies come later from that thread. Static companion accessors expose the private state and
 * helpers by instance. initEngine has to run before any handler that touches the activity or the
 * cache directories, because it stores the activity, builds those paths and initialises Engine2.
 */
package app.player

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.util.Log
import app.player2.AudioPlayerHelper
import engine2.Engine2
import engine2.VadResult
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugin.common.StandardMessageCodec
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.UUID
import kotlin.math.log10

/**
 * Serves as method-call handler, message handler and permission-result listener, and can be wired
 * either through the legacy registerWith path or through the onAttachedToEngine and
 * onAttachedToActivity callbacks.
 */
class AudioEnginePlugin : ApiMethodHandler() {

    /**
     * Kept after setup so startSpeech can open a new per-session message channel later.
     */
    private lateinit var binaryMessenger: BinaryMessenger

    private lateinit var channel: MethodChannel
    /**
     * Has onMessage set as its handler; the microphone-volume and capsule channels below are
     * created without handlers and are reached through the companion getters.
     */
    private lateinit var messageChannel: BasicMessageChannel<Any>
    private lateinit var micVolumeChannel: BasicMessageChannel<Any>
    private lateinit var capsuleChannel: BasicMessageChannel<Any>

    /**
     * One recorder per speech session; startSpeech releases the previous one before building a new
     * one.
     */
    private var speechRecorder: AudioRecord? = null
    /**
     * Blocks a second startSpeech while true, and also gates looping playback in playOpusFile;
     * stopSpeech and releaseTool clear it.
     */
    private var speechRunning = false
    /**
     * Reset to false by stopSpeech and releaseTool; otherwise set only through setSpeechCancelled.
     */
    private var speechCancelled = false

    // capture
    private var captureRecorder: AudioRecord? = null
    /**
     * Reset to an empty array when a capture starts and after stopCapsuleCollection saves it; that
     * method encodes the whole array into the opus file.
     */
    private var pcmBuffer: ByteArray? = null
    /**
     * Guards startCapsuleRecord against a second start; stopCapsuleCollection,
     * stopRecordPcmAndSaveOpus, cancelRecordPcm and releaseCapsuleRecord clear it.
     */
    private var isRecording = false

    /**
     * playOpusFile, playWavFile, stopSpeech, releaseTool and stopPlay stop, release and null this
     * before anything else replaces it.
     */
    private var mediaPlayer: MediaPlayer? = null

    companion object {
        /**
         * Inside the companion, this refers to the companion object, so the tag is the class name
         * ending in $Companion.
         */
        private val logTag: String = this::class.java.name

        /**
         * checkAndRequestPermissions tests only three of these, but asks for all four at once with
         * request code 1 whenever any of the three is missing.
         */
        private val requiredPermissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        )

        /**
         * Lives in the companion, so every plugin instance shares one value, read and written
         * through getMicVolume and setMicVolume.
         */
        private var micVolume = 0.0
        var vadDelay: Long = 0

        /**
         * Computed once, when the class loads, for 16 kHz mono 16-bit PCM, and used for every
         * AudioRecord and read buffer; a negative value would mean the platform rejected that
         * format.
         */
        private val bufferSize = AudioRecord.getMinBufferSize(16000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT)

        /**
         * Legacy registration path; the order matters because initEngine stores the activity that
         * requestAudioFocus and playAudio later depend on.
         */
        @JvmStatic
        fun registerWith(registrar: PluginRegistry.Registrar) {
            val plugin = AudioEnginePlugin()
            plugin.setupChannels(registrar.messenger(), plugin)
            registrar.addRequestPermissionsResultListener(plugin)
            plugin.checkAndRequestPermissions(registrar.activity())
            plugin.initEngine(registrar.activity())
        }

        /**
         * Keys mirror the VadResult property names one to one, so the Dart side reads each value
         * under the same name; the map's value type does not allow null values.
         */
        fun buildVadResultMap(result: VadResult): HashMap<String, Any> {
            val map = HashMap<String, Any>()
            map["question"] = result.question
            map["records"] = result.records
            map["recordFile"] = result.recordFile
            map["transfer"] = result.transfer
            map["hangup"] = result.hangup
            map["answer"] = result.answer
            map["image"] = result.image
            map["hangupDelay"] = result.hangupDelay
            map["duration"] = result.duration
            map["waiting"] = result.waiting
            map["orgAnswer"] = result.orgAnswer
            map["isError"] = result.isError
            map["errorMessage"] = result.errorMessage
            map["tip"] = result.tip
            map["theatreEnd"] = result.theatreEnd
            map["theatreTopic"] = result.theatreTopic
            return map
        }

        /**
         * Event maps share one shape and are told apart only by the command string.
         */
        fun buildMediaStartedEvent(fileName: String): HashMap<String, Any?> {
            val map = HashMap<String, Any?>()
            map["command"] = "media_player/started"
            map["fileName"] = fileName
            return map
        }

        fun buildMediaStoppedEvent(fileName: String): HashMap<String, Any?> {
            val map = HashMap<String, Any?>()
            map["command"] = "media_player/stopped"
            map["fileName"] = fileName
            return map
        }

        private val lock = Any()

        @JvmStatic fun getMessageChannel(p: AudioEnginePlugin) = p.messageChannel
        @JvmStatic fun getMicVolumeChannel(p: AudioEnginePlugin) = p.micVolumeChannel
        @JvmStatic fun getCapsuleChannel(p: AudioEnginePlugin) = p.capsuleChannel
        @JvmStatic fun getCaptureRecorder(p: AudioEnginePlugin) = p.captureRecorder
        @JvmStatic fun isRecording(p: AudioEnginePlugin) = p.isRecording
        @JvmStatic fun getPcmBuffer(p: AudioEnginePlugin) = p.pcmBuffer
        @JvmStatic fun setPcmBuffer(p: AudioEnginePlugin, b: ByteArray?) { p.pcmBuffer = b }
        @JvmStatic fun getBufferSize() = bufferSize
        @JvmStatic fun calculateVolumeDb(p: AudioEnginePlugin, buf: ByteArray, n: Int) = p.calculateVolumeDb(buf, n)
        @JvmStatic fun getMicVolume() = micVolume
        @JvmStatic fun setMicVolume(v: Double) { micVolume = v }
        @JvmStatic fun isSpeechRunning(p: AudioEnginePlugin) = p.speechRunning
        @JvmStatic fun isSpeechCancelled(p: AudioEnginePlugin) = p.speechCancelled
        @JvmStatic fun setSpeechCancelled(p: AudioEnginePlugin, b: Boolean) { p.speechCancelled = b }
        @JvmStatic fun getSpeechRecorder(p: AudioEnginePlugin) = p.speechRecorder
        @JvmStatic fun getMediaPlayer(p: AudioEnginePlugin) = p.mediaPlayer
        @JvmStatic fun setMediaPlayer(p: AudioEnginePlugin, mp: MediaPlayer?) { p.mediaPlayer = mp }
        @JvmStatic fun playOpusFile(p: AudioEnginePlugin, path: String, loop: Boolean) = p.playOpusFile(path, loop)
        @JvmStatic fun abandonAudioFocus(p: AudioEnginePlugin) = p.abandonAudioFocus()

    }

    // volume in dB of 16-bit little-endian PCM samples
    private fun calculateVolumeDb(buffer: ByteArray, readSize: Int): Double {
        // Accumulates the sum of squared samples in a Long so that large 16-bit squares do not
        // overflow an Int.
        var sum: Long = 0
        var i = 0
        while (i < buffer.size) {
            // Builds each sample from the byte pair little-endian, with the high byte at i + 1
            // scaled by 256.
            val sample = buffer[i + 1] * 256 + buffer[i]
            sum += sample * sample.toLong()
            i += 2
        }
        // readSize counts bytes, so 2 * sum / readSize is the mean square per sample; for two
        // samples of 100 (readSize 4) that is 20000 * 2 / 4 = 10000, giving 40 dB, while a silent
        // buffer gives log10(0), which is negative infinity.
        return 10 * log10(2.0 * sum / readSize)
    }

    /**
     * Some handlers reply at once and then start work, others hand the Result to a worker thread
     * that replies later; calls not listed fall through to the superclass.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "asr" -> speechToTextFile(call, result)
            "tts" -> textToSpeech(call, result)
            "startText" -> startText(call, result)
            "stopText" -> stopText(call, result)
            "runText" -> runText(call, result)

            "getCacheSize" -> getCacheSize(call, result)
            "cleanCache" -> cleanCache(call, result)

            "startSpeech" -> startSpeech(call, result)
            "stopSpeech" -> stopSpeech(call,result)
            "initCapsuleRecord" -> initCapsuleRecord(call,result)
            "startCapsuleRecord" -> startCapsuleRecord(call, result)
            "startRecordPcm" -> startRecordPcm(call,result)
            "stopCapsuleCollectionValue"  -> stopCapsuleCollection(call,result)
            "stopRecordPcmAndSaveOpus" -> stopRecordPcmAndSaveOpus(call,result)
            "cancelRecordPcm" -> cancelRecordPcm(call,result)
            "releaseCapsuleRecord" -> releaseCapsuleRecord(call,result)
            "releaseTool" -> releaseTool(call,result)

            "getCacheOpusInfo"  -> getCacheOpusInfo(call,result)
            "getOpusByRecords" -> getOpusByRecords(call,result)
            "opusDuration" -> getOpusDuration(call, result)
            "setShare" -> setShare(call, result)
            "addMusic" -> addMusic(call, result)

            "microPhoneMute" -> microPhoneMute(call, result)
            "voiceMute" -> voiceMute(call, result)

            "getHistories" -> getHistories(call, result)
            "getVoice" -> getVoice(call, result)

            "stopPlay" -> stopPlay(call, result)
            "playAudio" -> playAudio(call, result)
            "playOpus" -> playOpus(call, result)
            "playWav" -> playWav(call, result)

            "isPlaying" -> result.success(mediaPlayer?.isPlaying == true)

            "share" -> share(call, result)

            "pauseThirdMediaPlayer" -> {
                (activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager).requestAudioFocus(
                    null,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                )
                // Gaining transient focus asks other players that honour focus to pause; the focus
                // request's return value is ignored and the reply is always an empty string.
                result.success("")
            }
            "resumeThirdMediaPlayer" -> {
                (activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager).abandonAudioFocus(null)
                // Dropping focus lets paused players resume.
                result.success("")
            }
            else -> {
                // Method names not matched above are left to ApiMethodHandler.
                super.onMethodCall(call, result)
            }
        }
    }

    /**
     * Adds the sizes of the chat-voice and capsule directories and replies with a decimal string,
     * e.g. 1024 and 2048 bytes give "3072".
     */
    private fun getCacheSize(call: MethodCall, result: Result){
        var sizeStr : String = "0"
        val chatVoiceSize = getDirSize(File(bubbleChatRecordDir))
        val capsuleRecordSize = getDirSize(File(capsuleRecordDir))
        var totalSize = 0L
        totalSize = totalSize + chatVoiceSize
        totalSize = totalSize + capsuleRecordSize
        sizeStr = totalSize.toString()
        result.success(sizeStr)
    }

    /**
     * A missing or empty "text" argument is rejected at once; otherwise the reply comes from the
     * CacheOpusTask thread.
     */
    private fun getCacheOpusInfo(call: MethodCall, result: Result){
        val dir = call.argument<String>("text") ?: ""
        if(dir.length == 0){
            result.error("", "text 参数没有取到值", "")
            return
        }
        Thread(CacheOpusTask(this,dir,result)).start()
    }

    /**
     * Same rule for "records": empty input fails here, and VoiceInfoTask owns the reply.
     */
    private fun getOpusByRecords(call: MethodCall, result: Result){
        val record = call.argument<String>("records") ?: ""
        if(record.length == 0){
            result.error("", "records 参数没有取到值", "")
            return
        }
        Thread(VoiceInfoTask(this,record,result)).start()
    }

    /**
     * Neither creates nor starts captureRecorder, which initCapsuleRecord builds; the flag is set
     * before the thread starts so the task sees the capture as running.
     */
    private fun startCapsuleRecord(call: MethodCall, result: Result){
        if(isRecording){
            result.error("", "仍在录音，无法重新开始", "")
            return
        }
        requestAudioFocus()
        pcmBuffer = ByteArray(0)
        isRecording = true
        Thread(AudioRecordingTask(this)).start()
        result.success("startCapsuleRecord")
    }

    /**
     * Replies before playback starts so the Dart caller does not wait; looping is false, so the
     * speechRunning gate in playOpusFile does not apply.
     */
    private fun playOpus(call: MethodCall, result: Result){
        val fileName = call.argument<String>("filePath") ?: ""
        if(fileName.length == 0){
            result.error("", "playOpus", "playOpus fileName is Empty")
            return
        }
        requestAudioFocus()
        result.success("")
        playOpusFile(fileName, false)
    }

    /**
     * Same flow as playOpus, but the looping flag reaches playWavFile, which has no speech-session
     * gate.
     */
    private fun playWav(call: MethodCall, result: Result){
        val fileName = call.argument<String>("filePath") ?: ""
        val isLooping = call.argument<Boolean>("isLooping") ?: false
        if(fileName.length == 0){
            result.error("", "playWav", "playWav fileName is Empty")
            return
        }
        requestAudioFocus()
        result.success("")
        playWavFile(fileName, isLooping)
    }

    /**
     * Releases any previous capture recorder first so the microphone is freed before a new one is
     * built.
     */
    private fun initCapsuleRecord(call: MethodCall, result: Result){
        captureRecorder?.release()
        captureRecorder = AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize)
        result.success("胶囊录音器初始化成功")
    }

    /**
     * Stops capture, then encodes pcmBuffer to capsuleRecordDir plus the current time in
     * milliseconds plus ".opus".
     */
    private fun stopCapsuleCollection(call: MethodCall, result: Result){
        captureRecorder?.stop()
        isRecording = false
        val recordFileName = "$capsuleRecordDir${System.currentTimeMillis()}.opus"
        try {
            Engine2.quickSavePcmToOpus(pcmBuffer, recordFileName)
            abandonAudioFocus()
            // OpusPathNotifyTask runs on the UI thread, after the file has been written.
            activity.runOnUiThread(OpusPathNotifyTask(this, recordFileName))
        } catch (e: IOException) {
            e.printStackTrace()
            // On failure pcmBuffer and audio focus are left as they were, and the Dart side gets
            // the exception text.
            result.error("", e.toString(), "")
            return
        }
        pcmBuffer = ByteArray(0)
        result.success(recordFileName)
    }

    /**
     * Clears the flag and releases the recorder before saving; the file is named with an
     * upper-case UUID under the chat-voice directory, and SaveOpusTask sends the reply.
     */
    private fun stopRecordPcmAndSaveOpus(call: MethodCall, result: Result){
        isRecording = false
        abandonAudioFocus()
        if (captureRecorder != null) {
            captureRecorder?.stop()
            captureRecorder?.release()
            captureRecorder = null
        }
        val filePath: String = bubbleChatRecordDir + generateUuid() + ".opus"
        saveOpusAndReply(filePath, result)
    }

    /**
     * Same teardown as stopRecordPcmAndSaveOpus, but nothing is saved and pcmBuffer is left as it
     * is.
     */
    private fun cancelRecordPcm(call: MethodCall, result: Result){
        isRecording = false
        abandonAudioFocus()
        if (captureRecorder != null) {
            captureRecorder?.stop()
            captureRecorder?.release()
            captureRecorder = null
        }
        result.success("cancelRecordPcm")
    }

    /**
     * Replies before the task runs, so nothing the task later does can reach the caller through
     * this result; share and addMusic follow the same pattern.
     */
    private fun setShare(call: MethodCall, result: Result){
        result.success("setShare done")
        Thread(SetShareTask(this,call)).start()
    }

    private fun share(call: MethodCall, result: Result){
        result.success("share done")
        Thread(ShareTask(this,call)).start()
    }

    private fun addMusic(call: MethodCall, result: Result){
        result.success("addMusic done")
        Thread(AddMusicTask(this,call)).start()
    }

    /**
     * Runs on the calling thread and deletes the files in both directories, then Engine2's cache,
     * before replying.
     */
    private fun cleanCache(call: MethodCall, result: Result){
        deleteFilesUnderFolder(bubbleChatRecordDir)
        deleteFilesUnderFolder(capsuleRecordDir)
        Engine2.cleanCache()
        result.success("")
    }

    /**
     * Rejects a second session while one is running; otherwise replies with a channel name such as
     * "AI/Speech/42" for starId "42", which the Dart side can listen on.
     */
    private fun startSpeech(call: MethodCall, result: Result){
        if (speechRunning) {
            result.error("", "isRunSpeech $speechRunning", "")
            return
        }
        requestAudioFocus()
        val chatModel = call.argument<String>("chatModel") ?: ""
        val prologue = call.argument<String>("prologue") ?: ""
        val starId = call.argument<String>("starId") ?: ""
        val name = "AI/Speech/$starId"
        val channel = BasicMessageChannel<Any>(binaryMessenger, name, StandardMessageCodec())
        // Set before the thread starts so the task sees a running session; the recorder is built
        // here but not started.
        speechRunning = true
        speechRecorder?.release()
        speechRecorder = AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize)
        val buffer = ByteArray(bufferSize)

        Thread(SpeechRecognitionTask(this, chatModel, starId, prologue, channel, buffer)).start()
        result.success(name)
    }

    /**
     * An empty starId fails at once; otherwise TextRecognitionTask replies from its own thread.
     */
    private fun startText(call: MethodCall, result: Result){
        val chatModel = call.argument<String>("chatModel") ?: ""
        val prologue = call.argument<String>("prologue") ?: ""
        val variables = call.argument<String>("variables") ?: ""
        val starId = call.argument<String>("starId") ?: ""
        if(starId == ""){
           result.error("code", "startText 失败; starId-> $starId","")
           return
        }
        Thread(TextRecognitionTask(this, chatModel, starId, prologue, variables, result)).start()
    }

    // stop
    private fun stopSpeech(call: MethodCall, result: Result){
        // Clears the session flags first, then stops the engine session and replies, and only
        // afterwards tears down the shared MediaPlayer.
        val chatModel = call.argument<String>("chatModel") ?: ""
        val starId = call.argument<String>("starId") ?: ""
        speechRunning = false
        speechCancelled = false
        abandonAudioFocus()
        // The recorder is stopped but kept. releaseTool or the next startSpeech releases it.
        speechRecorder?.stop()
        Engine2.stopSpeech(chatModel, starId)
        result.success(starId)
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * Runs on the calling thread and always replies with an empty string after Engine2.stopText
     * returns.
     */
    private fun stopText(call: MethodCall, result: Result) {
        val chatModel = call.argument<String>("chatModel") ?: ""
        val starId = call.argument<String>("starId") ?: ""
        Engine2.stopText(chatModel, starId)
        result.success("")
    }

    /**
     * Full speech teardown: unlike stopSpeech it also releases and nulls the speech recorder, but
     * it leaves the capture recorder alone.
     */
    private fun releaseTool(call: MethodCall, result: Result){
        speechRunning = false
        speechCancelled = false
        speechRecorder?.stop()
        speechRecorder?.release()
        speechRecorder = null
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        result.success("releaseTool")
    }

    /**
     * Releases only the capture recorder and leaves pcmBuffer and audio focus as they are.
     */
    private fun releaseCapsuleRecord(call: MethodCall, result: Result){
        isRecording = false
        if (captureRecorder != null) {
            captureRecorder?.stop()
            captureRecorder?.release()
            captureRecorder = null
        }
        result.success("清空录音器")
    }

    // text to speech
    private fun textToSpeech(call: MethodCall, result: Result){
        // Speed and pitch arrive as Int and are widened to Long; a missing value becomes 0.
        val text = call.argument<String>("text") ?: ""
        val speaker = call.argument<String>("voice") ?: ""
        val rate = call.argument<Int>("speed")?.toLong() ?: 0L
        val pitch = call.argument<Int>("pitch")?.toLong() ?: 0L

        Thread(TtsTask(this,text, speaker, rate, pitch, result)).start()
    }

    /**
     * A missing filePath becomes an empty string and is passed on to RecognizeTask, which owns the
     * reply.
     */
    private fun speechToTextFile(call: MethodCall, result: Result) {
        val filePath = call.argument<String>("filePath") ?: ""
        Thread(RecognizeTask(this, filePath, result)).start()
    }

    /**
     * OpusDurationTask replies from its own thread.
     */
    private fun getOpusDuration(call: MethodCall, result: Result){
        val filePath = call.argument<String>("filePath") ?: ""
        Thread(OpusDurationTask(this, filePath, result)).start()

    }

    /**
     * Only a non-empty starId starts RunTextTask; otherwise the call fails at once.
     */
    private fun runText(call: MethodCall, result: Result){
        val chatModel = call.argument<String>("chatModel") ?: ""
        val starId = call.argument<String>("starId") ?: ""
        val input = call.argument<String>("input") ?: ""
        if (starId != "") {
            Thread(RunTextTask(this, chatModel, starId, input, result)).start()
        } else {
            result.error("run Text AI 失败", "starId -> $starId", "")
        }
    }

    /**
     * Replies once the player is set up, before the asynchronous preparation finishes.
     */
    private fun playAudio(call: MethodCall, result: Result) {
        val src = call.argument<String>("src") ?: ""
        val needLoop = call.argument<Boolean>("needLoop") ?: false
        playAudio(src, needLoop)
        result.success("")
    }

    /**
     * Stops AudioPlayerHelper playback as well as the MediaPlayer held here.
     */
    private fun stopPlay(call: MethodCall, result: Result) {
        AudioPlayerHelper.COMPANION.stop()
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        result.success("stop")
    }

    /**
     * Unlike startCapsuleRecord, this builds and starts the capture recorder itself before the
     * reading thread runs.
     */
    private fun startRecordPcm(call: MethodCall, result: Result) {
        captureRecorder?.release()
        captureRecorder = AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize)
        val buffer = ByteArray(bufferSize)
        isRecording = true
        requestAudioFocus()
        pcmBuffer = ByteArray(0)
        captureRecorder!!.startRecording()
        Thread(PcmRecordingTask(this, buffer)).start()
        result.success("startRecording")
    }

    /**
     * A missing isMute means mute; the recorder is stopped or restarted only when its state
     * differs, so repeated calls with the same value change nothing.
     */
    private fun microPhoneMute(call: MethodCall, result: Result) {
        val isMute = call.argument<Boolean>("isMute") ?: true
        speechRecorder?.also {
            when (it.recordingState) {
                AudioRecord.RECORDSTATE_RECORDING -> if (isMute) it.stop()
                AudioRecord.RECORDSTATE_STOPPED -> if (!isMute) it.startRecording()
            }
        }
        result.success("")
    }

    /**
     * Sets AudioPlayerHelper's mute flag, which playAudio checks when it creates a player.
     */
    private fun voiceMute(call: MethodCall, result: Result) {
        val isMute = call.argument<Boolean>("isMute") ?: true
        AudioPlayerHelper.COMPANION.setMuted(isMute)
        result.success("")
    }

    /**
     * Runs synchronously on the calling thread and passes Engine2's return value straight back.
     */
    private fun getHistories(call: MethodCall, result: Result) {
        val chatModel = call.argument<String>("chatModel") ?: ""
        val starId = call.argument<String>("starId") ?: ""
        result.success(Engine2.getHistories(chatModel, starId))
    }

    /**
     * Runs synchronously and replies with a two-key map holding filePath and duration.
     */
    private fun getVoice(call: MethodCall, result: Result) {
        val url = call.argument<String>("url") ?: ""
        val voice = Engine2.getVoice(url)
        result.success(hashMapOf("filePath" to voice.filePath, "duration" to voice.duration))
    }

    /**
     * The superclass sees the message first; the reply map always carries "msg", with "pong" only
     * for a "ping" command.
     */
    override fun onMessage(
            message: Any?,
            reply: BasicMessageChannel.Reply<Any>
    ) {
        super.onMessage(message, reply)
        val map = HashMap<String, Any?>()
        if (message is HashMap<*, *> && message.containsKey("command")) {
            val command = message["command"] as String
            when (command) {
                "ping" -> map["msg"] = "pong"
                else -> map["msg"] = "参数不正确"
            }
        } else {
            // A message that is not a map or has no "command" key gets the same reply as an
            // unknown command.
            map["msg"] = "参数不正确"
        }
        reply.reply(map)
    }

    /**
     * Only the method channel and the "/msg" channel get handlers here.
     */
    private fun setupChannels(messenger: BinaryMessenger, plugin: AudioEnginePlugin) {
        this.binaryMessenger = messenger
        channel = MethodChannel(messenger, "jalvaria_engine")
        channel.setMethodCallHandler(plugin)
        messageChannel = BasicMessageChannel(messenger, "jalvaria_engine/msg", StandardMessageCodec.INSTANCE)
        messageChannel.setMessageHandler(plugin)
        micVolumeChannel = BasicMessageChannel(messenger, "jalvaria_engine/micVolume", StandardMessageCodec.INSTANCE)
        capsuleChannel = BasicMessageChannel(messenger, "jalvaria_engine/capsule", StandardMessageCodec.INSTANCE)
    }

    private fun checkAndRequestPermissions(activity: Activity) {
        // Before API 23, permissions are granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val writePermissionCheck = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val cameraPermissionCheck = activity.checkSelfPermission(Manifest.permission.CAMERA)
            val microphonePermissionCheck = activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
            if (writePermissionCheck != PackageManager.PERMISSION_GRANTED
                    || cameraPermissionCheck != PackageManager.PERMISSION_GRANTED
                    || microphonePermissionCheck != PackageManager.PERMISSION_GRANTED
            ) {
                // Request code 1 is the one onRequestPermissionsResult claims.
                activity.requestPermissions(requiredPermissions, 1)
            }
        }
    }

    // request audio focus
    private fun requestAudioFocus() {
        (activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager).requestAudioFocus(
                null,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        )
    }

    private fun generateUuid(): String {
        val id = UUID.randomUUID().toString()
        // Locale.ROOT keeps the result from depending on the device language.
        return id.uppercase(Locale.ROOT)
    }

    // abandon audio focus
    private fun abandonAudioFocus() {
        (activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager).abandonAudioFocus(null)
    }

    private fun playOpusFile(path: String, looping: Boolean) {
        // Looping requests are dropped unless a speech session is running; non-looping ones always
        // play, and the looping flag itself is not passed on to OpusPlayTask.
        if (looping && !speechRunning) return
        if (mediaPlayer != null) {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        }
        Thread(OpusPlayTask(this,path)).start()
    }

    private fun playWavFile(path: String, looping: Boolean) {
        if (mediaPlayer != null) {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        }
        // Unlike playOpusFile, there is no session gate, and the looping flag is passed on to the
        // task.
        Thread(LoopPlayTask(this,looping,path)).start()
    }

    private fun playAudio(src: String, needLoop: Boolean) {
        // This player is not stored in mediaPlayer here; it is passed to both listeners.
        val player = MediaPlayer()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            player.setAudioAttributes(AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build())
        } else {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC)
        }
        player.isLooping = needLoop
        player.setOnCompletionListener(PlaybackCompletionListener(player, this, needLoop, src))
        val uri: Uri = if (src.startsWith("/")) {
            Uri.fromFile(File(src))
        } else if (src.startsWith("http")) {
            Uri.parse(src)
        } else {
            Uri.parse(src)
        }
        player.setDataSource(activity, uri)
        // A player created while muted starts at zero volume on both channels.
        if (AudioPlayerHelper.isMuted()) {
            player.setVolume(0f, 0f)
        }
        player.prepareAsync()
        player.setOnPreparedListener(PlaybackPreparedListener(player, this, needLoop, src))
    }

    private fun initEngine(activity: Activity) {
        // Must come first: every later step, and any handler using activity, depends on it.
        this.activity = activity

        val appInfo = this.activity.packageManager.getApplicationInfo(this.activity.packageName, PackageManager.GET_META_DATA)
        // Read from the manifest's application meta-data; when the key is absent, the empty
        // default is used.
        val apiDomain = appInfo.metaData.getString("com.jalvaria.jalvaria_engine.apiDomain", "")

        // Private app directory "flow", with a trailing separator added so names can be appended
        // directly.
        flowPath = this.activity.getDir("flow", Context.MODE_PRIVATE).path + File.separator  // 用户文件/flow/

        // When external cache storage is unavailable, a private "daCall" directory is used
        // instead.
        if (activity.externalCacheDir == null) {
            sdcardPath = this.activity.getDir("daCall", Context.MODE_PRIVATE).path + File.separator // 用户文件/daCall/
        } else {
            sdcardPath = activity.externalCacheDir?.absolutePath + File.separator + "daCall"
        }// 外部存储结构/...../daCall

        Log.i(logTag, sdcardPath)

        val file = File(sdcardPath)
        if (!file.exists()) {
            file.mkdirs()
        }

        // The separator is added after mkdirs so the subdirectory names below can be appended
        // directly.
        sdcardPath += File.separator // 外部存储结构/...../daCall/

        // The directory is created without a trailing separator, then reassigned with one so later
        // code can write capsuleRecordDir + file name.
        capsuleRecordDir = sdcardPath + "capsuleRecordFile"
        val capFile = File(capsuleRecordDir)
        if (!capFile.exists()){
            capFile.mkdirs()
        }
        capsuleRecordDir = sdcardPath + "capsuleRecordFile" + File.separator    // 外部存储结构/...../daCall/capsuleRecordFile/

        bubbleChatRecordDir = sdcardPath + "chatVoice"
        val chatFile = File(bubbleChatRecordDir)
        if (!chatFile.exists()){
            chatFile.mkdirs()
        }
        bubbleChatRecordDir = sdcardPath + "chatVoice" + File.separator // 外部存储结构/...../daCall/chatVoice/

        Log.i(logTag, "flowPath = $flowPath")       // 用户文件/flow/
        Log.i(logTag, "sdcardPath = $sdcardPath")   // 外部存储结构/...../daCall/
        Log.i(logTag, "capsuleRecordDir = $capsuleRecordDir")       //外部存储结构/...../daCall/capsuleRecordFile/
        Log.i(logTag, "bubbleChatRecordDir = $bubbleChatRecordDir") //外部存储结构/...../daCall/chatVoice/

        // The Flutter shared_preferences plugin stores its values in this file with a "flutter."
        // key prefix; missing values become empty strings.
        val sharedPreferences = this.activity.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
        Engine2.setDevice(sharedPreferences.getString("flutter.userInfo_UserId", ""),
                sharedPreferences.getString("flutter.userInfo_DeviceId", ""),
                sharedPreferences.getString("flutter.userInfo_DeviceKey", ""), "android")
        // The VAD delay is set before initApi starts the engine with AsrCallback.
        Engine2.setVadDelay(500)
        Engine2.initApi(apiDomain, flowPath, AsrCallback(this))
    }

    /**
     * Sets up only the channels; the activity, permissions and engine wait for
     * onAttachedToActivity.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        setupChannels(flutterPluginBinding.binaryMessenger, this)
    }

    /**
     * Clears handlers only; recorders and the player are not released here.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        messageChannel.setMessageHandler(null)
        micVolumeChannel.setMessageHandler(null)
        capsuleChannel.setMessageHandler(null)
    }

    /**
     * Same order as registerWith: permission listener, permission request, then initEngine.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        binding.addRequestPermissionsResultListener(this)
        checkAndRequestPermissions(binding.activity)
        initEngine(binding.activity)
    }

    /**
     * Left empty, so the activity stored by initEngine stays in use across configuration changes
     * and after detachment.
     */
    override fun onDetachedFromActivityForConfigChanges() {}

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {}

    /**
     * SaveOpusTask writes the file and owns the reply.
     */
    private fun saveOpusAndReply(audioPath: String, result: Result) {
        Thread(SaveOpusTask(this, audioPath, result)).start()
    }

    override fun onDetachedFromActivity() {}

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>?,
        grantResults: IntArray?
    ): Boolean {
        // Handles only the result of its own request (code 1), so other plugins get theirs.
        return requestCode == 1
    }
}
