/*
 * Starts Xiaomi push. initPush reads the app id and key from manifest metadata and strips "xm"
 * from both. It registers with MiPushClient only when isMainProcess is true, but installs
 * LogcatLogger as the SDK logger in every process. isMainProcess looks for a running process with
 * this pid and the application's main process name.
 */
package app.push.log

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo

import com.xiaomi.mipush.sdk.Logger
import com.xiaomi.mipush.sdk.MiPushClient

class PushInitializer{
    companion object {
        var tag = "DaCallMiPush"

        // 初始化小米推送SDK
        fun initPush(mContext:Context,info: ApplicationInfo){
            // A missing key gives an empty string, and replace removes every "xm", so "xm123"
            // becomes "123".
            var mipushKey=(info.metaData.getString("com.xiaomi.app_key",
                    "")).replace("xm","")
            var mipushId = (info.metaData.getString("com.xiaomi.app_id",
                    "")).replace("xm","")
            //小米推送
            if (isMainProcess(mContext)){
                MiPushClient.registerPush(mContext,mipushId,
                        mipushKey)
            }


            //注册小米推送Log输出工具
            Logger.setLogger(mContext, LogcatLogger())
        }


        /**
         * 判断本应用是不是当前处在的进程
         */
        fun isMainProcess(context: Context):Boolean {
            var am = context.getSystemService(Context.ACTIVITY_SERVICE) as
                    ActivityManager
            val processInfos = am.runningAppProcesses
            val mainProcessName = context.applicationInfo.processName
            val myPid = android.os.Process.myPid()
            for (info in processInfos) {
                // The pid and the process name must both match; a secondary process of the same
                // app has a different name and falls through to false.
                if (info.pid == myPid && mainProcessName == info.processName) {
                  return true
                }
            }
            return false
        }

    }
}
