/*
 * Bridges Flutter and the Alibaba Cloud push SDK on Android through two channels on one messenger:
 * a method channel that only answers getPlatformVersion, and a basic message channel that
 * dispatches map requests by their "command" key using MessageHelper. Attaching to the engine, or
 * the legacy registerWith path, sets the static instance and wires both channels. Detaching from
 * the engine clears their handlers. Activity callbacks keep or clear the current activity
 * reference. initPush is called separately with the Application to read its metadata, initialise
 * the push service and register it with a CloudChannelCallback.
 */
package app.push

import android.app.Activity
import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugin.common.StandardMessageCodec

/**
 * 阿里云推送插件
 *
 * 项目主类
 *
 * @note 主要的类
 */

class PushPlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler, BasicMessageChannel.MessageHandler<Any> {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private lateinit var channel: MethodChannel
    /**
     * Uses StandardMessageCodec, so Dart maps arrive here decoded as HashMap instances.
     */
    private lateinit var messageChannel: BasicMessageChannel<Any>
    private lateinit var messenger: BinaryMessenger
    /**
     * Null whenever no activity is bound, including during a configuration change until
     * onReattachedToActivityForConfigChanges runs.
     */
    private var activity: Activity? = null

    /**
     * ActivityAware methods
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        this.activity = binding.activity
    }

    /**
     * FlutterPlugin
     */
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Overwrites the static instance, so the companion always reaches the plugin of the most
        // recently attached engine.
        instance = this
        this.setupChannels(binding.binaryMessenger, this)
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the handlers are removed; the channel fields stay set until setupChannels replaces
        // them on the next attach.
        channel.setMethodCallHandler(null)
        messageChannel.setMessageHandler(null)
    }

    /**
     * BasicMessageChannel.MessageHandler
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any>) {
        // Any payload that does not decode to a HashMap falls through to the error reply at the
        // bottom.
        if (message is HashMap<*, *>) {
            when (MessageHelper.getCommand(message)) {
                //接受Flutter开启App消息
                "onFlutterStarted" -> {
                    reply.reply(MessageHelper.createMessage("ack"))
                }
                //获取设备ID
                "getPushDeviceID" -> {
                    // The device ID is read from the SDK service; if it is null, createMessage
                    // sends it as an empty msg.
                    val pushService = PushServiceFactory.getCloudPushService()
                    reply.reply(
                        MessageHelper.createMessage(
                            pushService.deviceId
                        )
                    )
                }
                //FlutterReady 后简单回复测试是否接收消息
                "getNativeNotification" -> {
                    reply.reply(MessageHelper.createMessage("ack"))
                }
                //测试通知
                "sendOnGoingNotice" -> {
                    // Smart cast for the keyed reads below; each of title, content and imgUrl must
                    // be a non-null String or the cast throws, and this branch replies with a bare
                    // "success" string instead of a msg map.
                    message as Map<*, *>
                    val title = message["title"] as String
                    val content = message["content"] as String
                    val imgUrl = message["imgUrl"] as String

                    //reply结果
                    reply.reply("success")
                }
                //getPlatformVersion 测试
                "getPlatformVersion" -> {
                    reply.reply(MessageHelper.createMessage("Android ${Build.VERSION.RELEASE}"))
                }
                else -> {
                    // Unknown commands, and maps without a "command" key (getCommand returns ""),
                    // get the same error text as non-map payloads.
                    reply.reply(MessageHelper.createMessage("参数不正确"))
                }
            }
        } else {
            reply.reply(MessageHelper.createMessage("参数不正确"))
        }
    }

    /**
     * MethodChannel.MethodCallHandler
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Returns a raw string such as "Android 13", whereas the basic channel wraps the same text
        // in a msg map.
        if (call.method == "getPlatformVersion") {
            result.success("Android ${Build.VERSION.RELEASE}")
        } else {
            result.notImplemented()
        }
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    /**
     * The plugin argument becomes the handler on both channels; the channel names must match the
     * ones used on the Dart side.
     */
    private fun setupChannels(messenger: BinaryMessenger, plugin: PushPlugin) {
        this.messenger = messenger

        /// Setup channel
        channel = MethodChannel(
            messenger,
            "jalvaria_plugin_push_service"
        )
        channel.setMethodCallHandler(plugin)

        /// Setup channel
        messageChannel = BasicMessageChannel(
            messenger,
            "jalvaria_plugin_push_service/basic",
            StandardMessageCodec.INSTANCE
        )
        messageChannel.setMessageHandler(plugin)
    }

    companion object {
        /**
         * this refers to the companion object here, so the name resolves to the companion's class
         * rather than PushPlugin itself.
         */
        val tag: String = this::class.java.canonicalName
        /// Plugin registration.
        @Suppress("unused")
        @JvmStatic
        fun registerWith(registrar: PluginRegistry.Registrar) {
            // Legacy embedding path: the plugin creates its own instance and takes the activity
            // from the registrar instead of an ActivityPluginBinding.
            instance = PushPlugin()
            instance.activity = registrar.activity()
            instance.setupChannels(registrar.messenger(), instance)
        }

        /**
         * Set by onAttachedToEngine or registerWith; reading it before either has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: PushPlugin

        fun initPush(application: Application, pushIntentServiceClass: Class<*>) {
            // GET_META_DATA makes the stored ApplicationInfo include the manifest meta-data
            // bundle.
            appInfo = application.packageManager.getApplicationInfo(
                application.packageName,
                PackageManager.GET_META_DATA
            )

            // init runs before the service is fetched; the intent service class is set before
            // register so it is already in place when registration starts.
            PushServiceFactory.init(application)
            val pushService = PushServiceFactory.getCloudPushService()
            pushService.setPushIntentService(pushIntentServiceClass)

            pushService.register(application, CloudChannelCallback())
        }

        /**
         * Assigned only by initPush; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appInfo: ApplicationInfo
    }
}
