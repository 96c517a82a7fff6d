/*
 * Handles callbacks from the Aliyun push SDK. Most of the work is in onNotification. It logs the
 * app standby bucket, unpacks the pushInfo and titleInfo JSON strings from extraMap into a flat
 * map, and checks a per-user mute file on external storage. When the push targets the logged-in
 * user or "all", it may post a system notification and passes the map to messageListener. On API
 * 26 and later, createChannel must run before the first notification is posted, because
 * showSimpleNotification registers the lateinit channel. The other callbacks only log.
 */
package com.jalvaria.dacall.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.os.Build
import android.os.Environment
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.alibaba.sdk.android.push.AliyunMessageIntentService
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.jalvaria.dacall.Application
import com.jalvaria.dacall.MainActivity
import com.jalvaria.dacall.R
import file.log.FileLogger
import app.dispatch.rom.RomChecker
import app.io.lines.LineConsumer
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class AliPushMessageIntentService : AliyunMessageIntentService() {

    /**
     * Static state shared by every instance of the service: the listener, the channel and the id
     * used both as the channel id and as the notify id.
     */
    companion object {
        const val levelOne = 1
        const val levelTwo = 2
        const val levelThree = 3
        const val levelFour = 4
        const val levelFive = 5
        const val levelSix = 6

        private lateinit var notificationManager: NotificationManager
        private lateinit var notification: Notification
        /**
         * Set from outside this class. It receives the map built in onNotification for pushes
         * addressed to the current user or to "all"; when it is null, that step is skipped.
         */
        var messageListener: LineConsumer? = null
        //API level 26需要对通知采用NotificationChannel
        @SuppressLint("NewApi")
        lateinit var channel: NotificationChannel
        /**
         * Because every notify call uses this same id, each new notification replaces the one
         * before it rather than stacking.
         */
        var notificationId: Int = 9251416

        /**
         * Since this is evaluated inside the companion object, javaClass is the Companion class,
         * so the tag ends in ".Companion".
         */
        private val TAG = javaClass.canonicalName

        /**
         * Builds the channel with id "9251416" but does not register it; registration happens in
         * showSimpleNotification. Once Android has registered a channel, later changes to its
         * lights or vibration are ignored.
         */
        @SuppressLint("NewApi")
        fun createChannel() {
            channel = NotificationChannel(
                notificationId.toString(),
                "应用通知提醒",
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.let {
                //LED灯
                it.enableLights(true);
                it.setLightColor(Color.BLUE);
                it.setShowBadge(true);
                //震动
                it.enableVibration(true);
                // Android reads this pattern as alternating off and on durations, starting with
                // off: wait 400 ms, vibrate 100 ms, wait 400 ms, vibrate 100 ms, then wait 400 ms.
                it.vibrationPattern = longArrayOf(400, 100, 400, 100, 400)
            }
        }
    }

    /**
     * 获取准备接收Push消息
     */
    override fun onMessage(context: Context, cPushMessage: CPushMessage) {
        // The payload is ignored; only a log line is written.
        Log.i(TAG, "onMessage" + "$")
    }

    /**
     * 通知展示
     */
    override fun onNotification(
        context: Context,
        title: String,
        summary: String,
        extraMap: MutableMap<String, String>
    ) {
        // Written to the file log before any parsing. obtain may return null, in which case the
        // safe call skips the write.
        val standbyBucket = getStandbyBucket()
        val fileLogger = FileLogger.obtain(this)
        fileLogger?.writeLog(standbyBucket)
        Log.i(TAG, "onNotification" + " summary " + summary)
        Log.i(TAG, "onNotification" + " extraMap " + extraMap)

        // Calling toString on a missing key gives the text "null", not a Kotlin null, so these two
        // fields are never null.
        val notificationId = extraMap.get("_ALIYUN_NOTIFICATION_ID_").toString()// 通知ID
        val messageType = extraMap.get("messageType").toString() //消息的类别
        Log.i(TAG, "onNotification extraMap[\"user_id\"] " + extraMap.get("user_id"))
        // With the default, "{}" is used as-is in the user comparison and in the mute-file name.
        val userId = extraMap.get("user_id") ?: "{}"
        // A malformed JSON string here throws JSONException, which ends onNotification before
        // anything is shown or delivered.
        val pushInfo = JSONObject(extraMap.get("pushInfo") ?: "{}")
        val mid = pushInfo.optString("mid", "") //当前消息id
        val midType = pushInfo.optString("type", "")
        val titleInfo = JSONObject(extraMap.get("titleInfo") ?: "{}")
        val notificationTitle = titleInfo.optString("title_name", "DaCall")
        val notificationContent = titleInfo.optString("title_context", "新的通知")
        val notificationLargeImage = titleInfo.optString("title_ico", "") //icon图片url

        // These are the key names listeners read. The JSON-derived values fall back to "" or to
        // the title and content defaults above.
        var m = HashMap<String, String?>()
        m.put("notificationId", notificationId)
        m.put("messageType", messageType)
        m.put("userId", userId)
        m.put("mId", mid)
        m.put("type", midType)
        m.put("notificationTitle", notificationTitle)
        m.put("notificationContent", notificationContent)
        m.put("notificationLargeImage", notificationLargeImage)

        //判断是否需要显示
        val userNoticeSwatch = isNoNotice(userId, mid)
        val isSpeechMessage = messageType == "chatSpeech"
        //判断是否开启了通知权限
        checkNotificationEnabled()

        //是否登录
        if (Application.companion.getUserId() == userId || "all" == userId) {
            // A muted message, or RomChecker.romHandled being true, suppresses only the system
            // notification; the listener below is still called.
            if (!userNoticeSwatch && !RomChecker.romHandled) {
                // The title fills three slots (title, content info and subtext), and the content
                // becomes the content text.
                showSimpleNotification(
                    notificationTitle,
                    notificationTitle,
                    notificationContent,
                    notificationTitle,
                    notificationLargeImage
                )
            }

            messageListener?.accept(m)
        }
    }

    /**
     * 检查通知权限
     */
    private fun checkNotificationEnabled() {
        val notificationOpen = NotificationManagerCompat.from(this).areNotificationsEnabled()
        var notificationState = "是否开启通知权限$notificationOpen"
        println(notificationState)
    }

    /**
     * 获取系统当前uid的队列状态
     */
    private fun getStandbyBucket(): String {
        var bucket = ""
        // getAppStandbyBucket exists only from API 28. Below that the result is
        // "getAppStandbyBucket():" with nothing after it; an active app yields, for example,
        // "getAppStandbyBucket():10".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val usageStatsManager =
                this.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
            bucket = usageStatsManager.getAppStandbyBucket().toString()
            Log.d(TAG, "getAppStandbyBucket():" + usageStatsManager.getAppStandbyBucket())
        }
        return "getAppStandbyBucket():" + bucket

    }

    /**
     * 点击时调用
     */
    override fun onNotificationClickedWithNoAction(
        context: Context,
        title: String,
        summary: String,
        extraMap: String
    ) {
        // This callback, like the opened, in-app and removed callbacks below, only writes its
        // arguments to the log.
        Log.i(
            "PushMessage",
            "onNotificationClickedWithNoAction ：  : $title : $summary : $extraMap"
        )
    }

    /**
     * 通知被打开时调用
     */
    override fun onNotificationOpened(context: Context, title: String, summary: String, extraMap: String) {
        Log.i("PushMessage", "onNotificationOpened ：  : $title : $summary : $extraMap")
    }

    /**
     * 本地的进入通知
     */
    override fun onNotificationReceivedInApp(
        context: Context,
        title: String,
        summary: String,
        extraMap: MutableMap<String, String>,
        open: Int,
        openActivity: String,
        openUrl: String
    ) {
        Log.i(
            "PushMessage",
            "onNotificationReceivedInApp ：  : $title : $summary  $extraMap : $open : $openActivity : $openUrl"
        )
    }

    /**
     * 处理删除通知
     */
    override fun onNotificationRemoved(context: Context, messageId: String) {
        Log.i("PushMessage", "onNotificationRemoved ： " + messageId)
    }

    /**
     * Fetches the image synchronously on the calling thread. An empty or malformed url throws
     * MalformedURLException, which is an IOException, so the result is null and no large icon is
     * set.
     */
    private fun downloadBitmap(url: String): Bitmap? {
        return try {
            //创建URL
            val url = URL(url)
            //获取HttpURLConnection
            val conn: HttpURLConnection = url.openConnection() as HttpURLConnection
            conn.doInput = true
            //请求服务器
            conn.connect()
            //获取写入的流
            val `in`: InputStream = conn.inputStream
            //转换图片Bitmap
            // Not an image: no large icon.
            val originalBitmap: Bitmap = try {
                // decodeStream returns null for data that is not an image. The elvis return then
                // exits the whole function with null, after the finally block has already closed
                // the stream and connection.
                BitmapFactory.decodeStream(`in`)
            } finally {
                `in`.close()
                conn.disconnect()
            } ?: return null
            //调整图片适合通知栏
            val width = originalBitmap.width
            val height = originalBitmap.height
            // Both axes are scaled independently to 200 px, ignoring aspect ratio. For example, a
            // 400x100 image gives sx 0.5 and sy 2.0, so the result is a stretched 200x200 bitmap.
            val sx = 200.toFloat() / width.toFloat()
            val sy = 200.toFloat() / height.toFloat()
            val matrix = Matrix()
            matrix.postScale(sx, sy)
            Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, true)
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Downloads the large icon first, then picks a builder by SDK level, stores the result in the
     * shared notification field and posts it.
     */
    private fun showSimpleNotification(
        m_title: String,
        m_contentInfo: String,
        m_subName: String,
        m_contentTitle: String,
        largeIcon: String
    ) {
        Log.e("DaCall", "simpleNotify")
        val lar = downloadBitmap(largeIcon)
        var builder: Notification.Builder? = null
        notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val intent = Intent(Application.instance, MainActivity::class.java)
        // The request code and intent are fixed, so every notification opens MainActivity through
        // the same PendingIntent.
        val pIntent = PendingIntent.getActivity(this, 1, intent, 0)
        //SDK API 16 ~ API 22
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
            && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1
        ) {
            builder = Notification.Builder(this)
                .setContentTitle(m_title)
                .setContentText(m_subName)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setVibrate(longArrayOf(100, 200, 100, 200, 100, 200))
                .setOngoing(false)
                .setSmallIcon(R.mipmap.logo)
                .setLargeIcon(lar)
                .setContentIntent(pIntent)
            notification = builder.build()
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val builder = NotificationCompat.Builder(this)
                .setContentTitle(m_title)
                .setContentText(m_subName)
                .setSubText(m_contentTitle)
                .setContentInfo(m_contentInfo)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setVibrate(longArrayOf(100, 200, 100, 200, 100, 200))
                .setOngoing(false)
                .setSmallIcon(R.mipmap.logo)
                .setLargeIcon(lar)
                .setContentIntent(pIntent)
            notification = builder.build()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建NotificationChannel
            notificationManager.createNotificationChannel(channel)
            // This channel id must equal the id createChannel used, or the notification is posted
            // to a channel that was never registered.
            val builder = NotificationCompat.Builder(this, notificationId.toString())
                .setContentInfo(m_contentInfo)
                .setContentTitle(m_title)
                .setContentText(m_subName)
                .setSubText(m_contentTitle)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.logo)
                .setLargeIcon(lar)
                .setContentIntent(pIntent)
                .setColor(-0x1)
            notification = builder.build()
        }
        notificationManager.notify(notificationId, notification)
    }

    /**
     * Looks for <external storage>/dacall/<userId>NoNoticeData.json. The canonical-path check
     * returns false (not muted) when userId contains segments that lead outside that folder; for
     * example, "../x" resolves to the parent folder.
     */
    private fun isNoNotice(userId: String, mid: String): Boolean {
        val externalStorageDirectory =
            Environment.getExternalStorageDirectory().absolutePath + File.separator + "dacall" + File.separator
        val baseDir = File(externalStorageDirectory).canonicalFile
        val nFile = File(externalStorageDirectory + userId + "NoNoticeData.json")
        if (!nFile.canonicalPath.startsWith(baseDir.path + File.separator)) {
            return false
        }
        if (nFile.exists()) {
            val readFiles = readFile(nFile)
            // An empty or unreadable file mutes nothing.
            if (readFiles.isEmpty()) return false
            // Expects {"data":[{"mid":...,"isNoNotice":true},...]}. A missing "data" key throws
            // JSONException, which propagates up through onNotification.
            val gson = JSONObject(readFiles)
            //获取数组
            val arr = gson.getJSONArray("data")
            val size = arr.length()
            for (index in 0..<size) {
                Log.e(TAG, "index" + index)
                val pool = arr[index] as JSONObject
                // The mid match is an equals comparison, and isNoNotice must be the JSON boolean
                // true. A string "true" does not mute.
                if (pool["mid"] == mid && pool["isNoNotice"] == true) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns the whole file with each line followed by "\r\n". If opening or reading fails, the
     * exception is printed and the text read so far is returned, which is "" if nothing was read.
     */
    fun readFile(file: File): String {
        var head = ""
        var reader: FileReader? = null
        var br: BufferedReader? = null
        try {
            reader = FileReader(file)
            br = BufferedReader(reader)
            try {
                var line: String? = null
                // The lambda assigns the next line and returns it, so the loop ends at the null
                // that readLine gives at end of file.
                while ({ line = br?.readLine(); line }() != null) {
                    head += line + "\r\n"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // 如果文件打开了，记得关闭
            br?.close()
            reader?.close()
        }

        // Prints the full file contents to standard output each time a file is read.
        println("读取出来的文件内容是：\r\n$head")
        return head
    }
}
