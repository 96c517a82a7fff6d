/*
 * MainActivity hosts the Flutter view and opens a BasicMessageChannel named "appNative/Message"
 * that uses StandardMessageCodec, so native code and Dart can exchange maps. Dart sends commands
 * under the "command" key, and onMessage answers each with a map holding a "msg" entry or a
 * status/content pair. Native code pushes messages back to Dart through send/accept, which are
 * called by RomChecker and the push intent service once onCreate has registered the activity with
 * them. A deep-link Intent is turned into a path in handleIntentData, and onResume forwards that
 * path to Dart once as a "goNext" command.
 */
package com.jalvaria.dacall

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import app.io.lines.LineConsumer
import file.log.FileLogger
import app.dispatch.rom.MessageSink
import app.dispatch.rom.RomChecker
import app.push.after.AfterPushManager
import app.stats.session.SessionTracker
import com.jalvaria.dacall.service.AliPushMessageIntentService
import io.flutter.app.FlutterActivity
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BasicMessageChannel.MessageHandler
import io.flutter.plugin.common.BasicMessageChannel.Reply
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugins.GeneratedPluginRegistrant
import kotlin.properties.Delegates

/**
 * MessageHandler carries calls from Dart to native code, while LineConsumer and MessageSink both
 * post outgoing messages on the same channel.
 */
class MainActivity : FlutterActivity(), MessageHandler<Any>, LineConsumer, MessageSink {

    private val initialCount = 1

    /**
     * Holds the path and optional query of the last deep link, for example "/detail?id=5", and
     * falls back to "/" when the URI has no path.
     */
    private var targetPath = "/"

    private lateinit var nativeRegistrar: PluginRegistry.Registrar

    private lateinit var messageChannel: BasicMessageChannel<Any>
    /**
     * Set only by handleIntentData and cleared in onResume after one "goNext" send, so each deep
     * link is delivered at most once.
     */
    private var pendingNavigation: Boolean = false

    /**
     * Both sinks post to the UI thread because Flutter platform channels must be used from the
     * main thread, and both rely on messageChannel having been set in onCreate.
     */
    override fun accept(message: Any) {
        runOnUiThread { messageChannel.send(message) }
    }

    override fun send(message: Any) {
        runOnUiThread { messageChannel.send(message) }
    }

    companion object {
        /* 注册 method channel */
        const val methodChannelName = "appNative/Method"
        /* 注册 message channel */
        var messageChannelName = "appNative/Message"
        /* 执行命令 Key */
        var commandKey = "command"
        /* 返回消息 Key */
        var messageKey = "msg"

        /**
         * Inside the companion object, this refers to the companion, so the tag is
         * "com.jalvaria.dacall.MainActivity$Companion".
         */
        val TAG = this::class.java.name

        @JvmStatic
        fun getMessageChannel(activity: MainActivity) = activity.messageChannel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.i(TAG, "onCreate------")
        super.onCreate(savedInstanceState)
        // These global callback slots are cleared in onDestroy only if they still point to this
        // instance.
        RomChecker.callback = this
        GeneratedPluginRegistrant.registerWith(this)
        nativeRegistrar = registrarFor("appNative")
        val msgr = nativeRegistrar.messenger()
        messageChannel = BasicMessageChannel(msgr, messageChannelName, StandardMessageCodec.INSTANCE);
        messageChannel.setMessageHandler(this)

        // Push messages arriving through the intent service reach Dart via send on this activity.
        AliPushMessageIntentService.messageListener = this

        intent?.action
        intent?.data
        // 处理初始 URL 数据
        handleIntentData(intent)

        initPushByOsVersion()
    }

    /**
     * Any message that is not a map with a "command" key is answered with the invalid-argument
     * text, and so is an unknown command; for example {"command":"ping"} is answered with
     * {"msg":"pong"}.
     */
    override fun onMessage(message: Any?, reply: Reply<Any>) {
        val data = HashMap<String, Any>()
        if (message is HashMap<*, *> && message.containsKey(commandKey)) {
            val args = message as HashMap<String, Any>
            when(args.get(commandKey) as String) {
                "ping" -> data[messageKey] = "pong"
                "launchAppDetail" -> {
                    // launchAppDetail gives the reply.
                    launchAppDetail(message, reply)
                    return
                }
                "initAliPushSdkChannel" -> {
                    Application.companion.initPush()
                    data[messageKey] = "initAliPushSuccess"
                }
                else -> data[messageKey] = "参数不正确"
            }
        } else {
            data[messageKey] = "参数不正确"
        }
        reply.reply(data)
    }

    override fun onDestroy() {
        super.onDestroy()
        var logger: FileLogger? = FileLogger.obtain(this)
        logger?.writeLog("embedding.FlutterActivity::onDestroy")
        // Detaching the handler stops Dart messages from reaching a destroyed activity.
        messageChannel.setMessageHandler(null)
        // The identity check keeps a newer activity's registration in place if it replaced this
        // one first.
        if (RomChecker.callback === this) RomChecker.callback = null
        if (AliPushMessageIntentService.messageListener === this) AliPushMessageIntentService.messageListener = null
        AfterPushManager.release()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // 重新处理传入的 URL 数据
        handleIntentData(intent)
    }

    override fun onPause() {
        super.onPause()
        SessionTracker.onPause(this)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        var logger: FileLogger? = FileLogger.obtain(this)
        logger?.writeLog("embedding.FlutterActivity::onRestoreInstanceState")
    }

    override fun onResume() {
        super.onResume()
        SessionTracker.onResume(this)

        if (pendingNavigation) {
            val args = HashMap<String, Any>()
            args[commandKey] = "goNext";
            args["path"] = targetPath;
            messageChannel.send(args)
            pendingNavigation = false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        var logger: FileLogger? = FileLogger.obtain(this)
        logger?.writeLog("embedding.FlutterActivity::onSaveInstanceState")
    }

    /**
     * Intents that carry no data URI, or whose URI has no scheme, leave the pending state
     * unchanged, so an earlier deep link can still be delivered.
     */
    private fun handleIntentData(intent: Intent?) {
        val uri = intent?.data
        intent?.action
        if (uri != null && uri.scheme != null) {
            pendingNavigation = true
            targetPath = if (uri.path.isNullOrEmpty()) "/" else uri.path!!
            if (uri.query != null) {
                targetPath += "?${uri.query}"
            }
        }
    }
    /**
     * On API 20 and above both initializers run, the API 20 one first; on API 19 only initForApi19
     * runs.
     */
    private fun initPushByOsVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            AfterPushManager.initForApi20()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AfterPushManager.initForApi19()
        }
    }

    /**
     * Maps the MARKET_CHANNEL_VALUE manifest metadata to candidate store packages and opens this
     * app's page in the first installed candidate. Reply status is 1 when there are no candidates,
     * 0 when a store is found, 2 when none is installed and 3 when an exception is caught.
     */
    private fun launchAppDetail(message: Any?, reply: Reply<Any>) {
        val info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
        val marketChannelId: String = info.metaData.getString("MARKET_CHANNEL_VALUE").toString()
        val allAppList = getChannelTargetPackages(marketChannelId)
        val jsValue = HashMap<String, Any>()
        if (allAppList == null || allAppList.isEmpty()) {
            jsValue.put("status", 1)
            jsValue.put("content", "目标商城包名为空或者暂未列入资源文件")
            reply.reply(jsValue)
            return
        }

        var isExist = false
        //首先判断待评价的市场应用是否在用户手机中存在，如果未安装的话直接跳转市场app
        val marketPkgInfoList: List<PackageInfo> = packageManager.getInstalledPackages(0)
        // Reading this delegate before assignment throws IllegalStateException; it is read only
        // when isExist is true, and isExist is set in the same step as the assignment.
        var targetPackageName: String by Delegates.notNull()
        // The first installed package, in the order getInstalledPackages returns them, that
        // matches any candidate ends the scan through the isExist check.
        for (targetApplication in marketPkgInfoList) {
            if (isExist) {
                break
            }
            var applicationPkg = ""
            try {
                applicationPkg = targetApplication.applicationInfo!!.packageName
            } catch (e: java.lang.Exception) {
                jsValue.put("status", 3)
                jsValue.put("content", "未知错误->$e")
                reply.reply(jsValue)
                e.printStackTrace()
            }
            // Packages whose name could not be read are skipped.
            if (TextUtils.isEmpty(applicationPkg)){
                continue
            }
            for (i in allAppList.indices) {
                if (allAppList[i] == applicationPkg) {
                    targetPackageName = allAppList[i]
                    isExist = true
                    break
                }
            }
        }
        if (isExist) {
            //启动市场
            openMarketApp(targetPackageName, reply)
        } else {
            //空包名
            openMarketApp(null, reply)
        }
    }

    /**
     * The URI always names this app's own package; setPackage pins the intent to the chosen store,
     * and without it the system picks any market handler.
     */
    private fun openMarketApp(packageName: String?, reply: Reply<Any>) {
        val jsValue = HashMap<String, Any>()
        try {
            val currentUri = Uri.parse("market://details?id=" + getPackageName())
            val intent = Intent(Intent.ACTION_VIEW, currentUri)
            // NEW_TASK is required because the activity is started from the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (null != packageName) {
                jsValue.put("status", 0)
                jsValue.put("content", "成功打开应用商城")
                intent.setPackage(packageName)
            } else {
                jsValue.put("status", 2)
                jsValue.put("content", "用户手机中没有目标应用商城app")
            }
            // If no activity handles the intent, startActivity throws, and the catch below replies
            // with status 3 instead of the prepared status.
            ContextCompat.startActivity(getApplicationContext(), intent, android.os.Bundle())
            reply.reply(jsValue)
        } catch (e: java.lang.Exception) {
            jsValue.put("status", 3)
            jsValue.put("content", "未知错误->$e")
            reply.reply(jsValue)
            e.printStackTrace()
        }
    }

    /**
     * Unknown channel names return null, which launchAppDetail treats like an empty list; "vivo"
     * yields two candidates, the vivo and oneplus store packages.
     */
    private fun getChannelTargetPackages(channel: String): ArrayList<String>? {
        val marketList = ArrayList<String>()
        when (channel) {
            "baidu" -> {marketList.add(getString(R.string.baidu))}
            "lianxiang" -> {marketList.add(getString(R.string.lenovo))}
            "channel360" -> {marketList.add(getString(R.string.qihoo))}
            "wandoujia" -> {marketList.add(getString(R.string.wandoujia))}
            "vivo" -> {
                marketList.add(getString(R.string.vivo))
                marketList.add(getString(R.string.oneplus))
            }
            "sanxing" -> {marketList.add(getString(R.string.samsung))}
            "xiaomi" -> {marketList.add(getString(R.string.xiaomi))}
            "huawei" -> {marketList.add(getString(R.string.huawei))}
            "yingyongbao" -> {marketList.add(getString(R.string.yingyongbao))}
            "oneplus" -> {marketList.add(getString(R.string.oneplus))}
            "oppo" -> {marketList.add(getString(R.string.oppo))}
            else -> return null
        }
        return marketList
    }
}
