/*
 * Appends timestamped lines to a per-day log file in a DaCall directory, which is on external
 * storage when that is mounted and in the app's internal files directory otherwise. obtain creates
 * a single instance lazily. The constructor's init block resolves the directory into the shared
 * logDir and records the process id. Each writeLog call opens the day's file in append mode,
 * writes one line and closes it.
 */
package file.log

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import android.os.Process
import android.util.Log
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class FileLogger private constructor(context: Context) {
    private val pid: Int
    private val tag = this::class.java.canonicalName

    /**
     * If mkdirs fails, the open in writeLog throws FileNotFoundException, and the line is printed
     * as a stack trace and dropped.
     */
    fun initLogDir(context: Context) {
        logDir =
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) { //优先保存到SD卡中
                Environment.getExternalStorageDirectory()
                    .absolutePath + File.separator + "DaCall"
            } else { //如果SD卡不存在或无法使用，则无法把异常信息写入SD卡
                context.filesDir.absolutePath + File.separator + "DaCall"
            }
        val dir = File(logDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
    }

    fun writeLog(info: String) {
        var out: FileOutputStream?
        try {
            // The file name follows daCallLog-yyyy-MM-dd.log, so a new file starts each day, and
            // append mode keeps the earlier lines of the same day.
            out =
                FileOutputStream(File(logDir, "daCallLog-" + MyDate.formatDate() + ".log"), true)
            Log.i(tag, "directlyPrint write in")
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return
        }
        // Each line reads "yyyy-MM-dd HH:mm:ss  info", encoded as UTF-8 by Kotlin's default
        // toByteArray.
        out!!.write((MyDate.formatDateTime() + "  " + info + "\n").toByteArray())
        try {
            out.close()
            Log.i(tag, "out is closed")
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    companion object {
        var logDir: String? = null

        private var instance: FileLogger? = null
        /**
         * The context is used only on the first call; later calls return the existing instance and
         * ignore their argument.
         */
        fun obtain(context: Context): FileLogger? {
            if (instance == null) {
                instance = FileLogger(context)
            }
            return instance
        }
    }

    object MyDate {
        @SuppressLint("SimpleDateFormat")
        fun formatDateTime(): String {
            // A fresh formatter per call uses the default locale and time zone of the device.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = Date(System.currentTimeMillis())
            return simpleDateFormat.format(date)
        }

        @SuppressLint("SimpleDateFormat")
        fun formatDate(): String {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            val date = Date(System.currentTimeMillis())
            return simpleDateFormat.format(date)
        }
    }

    init {
        this.initLogDir(context)
        pid = Process.myPid()
    }
}
