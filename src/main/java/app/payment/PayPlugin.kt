/*
 * Connects a Flutter method channel to a payment flow run on a background thread. registerWith
 * creates the channel and one shared PayPlugin instance, and sets that instance as the handler, so
 * it must run before any call arrives. onMethodCall sends "payV2" to pay, which starts a thread
 * running PayRunnable with the order string and the channel Result. handleMessage takes messages
 * whose what is payWhat and finds the Result under "cb" and the raw result map under "payResult".
 * It replies "pay_success" only when resultStatus is "9000" and "pay_failed" otherwise.
 */
package app.payment

import android.os.Handler
import android.os.Message
import android.text.TextUtils

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

class PayPlugin() : Handler(), MethodChannel.MethodCallHandler {
 companion object {
     lateinit  var registrar: PluginRegistry.Registrar
     lateinit  var channel: MethodChannel
     lateinit  var instance:PayPlugin
      /**
       * handleMessage switches on these what codes; a failWhat message matches a branch that does
       * nothing, so no reply is sent for it.
       */
      var payWhat = 1
     var failWhat = 2

     val tag = javaClass.name
    @JvmStatic
    fun register(registrar: PluginRegistry.Registrar) {
        registerWith(registrar)
    }

     fun registerWith(registrar: PluginRegistry.Registrar) {
        this.registrar = registrar
         channel = MethodChannel(registrar.messenger(),
                 "jalvaria_plugin_azf")
         instance = PayPlugin()
         channel.setMethodCallHandler(instance)
    }
     fun pay(orderInfo: String, cb:MethodChannel.Result){
         val runnable = PayRunnable(orderInfo, cb)
        // 在新线程中发起支付
        val payThread = Thread(runnable)
        payThread.start()
    }
    }


    //只处理支付调用
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "payV2" -> {
                // A call without a "sign" argument still starts a payment, with an empty order
                // string.
                val orderInfo: String = call.argument("sign") ?: ""
                pay(orderInfo, result)
            }
            else -> {
                result.notImplemented()
            }
        }

    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            payWhat -> {
                // The cast throws ClassCastException if msg.obj is not a Map.
                val result = msg.obj as Map<*, *>
                var cb: MethodChannel.Result? = null
                var r:PayResult? = null
                result.forEach{
                    if (it.key == "cb") {
                       cb= (it.value as MethodChannel.Result)
                    } else if (it.key == "payResult") {
                        @Suppress("UNCHECKED_CAST")
                        val payResult = (it.value as Map<String, String>)
                        r =PayResult(payResult)

                    }
                }
                // If the map has no "payResult" entry, r stays null, resultStatus is null,
                // TextUtils.equals returns false, and the reply is "pay_failed".
                val resultInfo = r?.resultInfo
                val resultStatus = r?.resultStatus
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // If the map has no "cb" entry, the Dart side gets no reply at all.
                    cb?.success("pay_success")
                } else {
                    cb?.success("pay_failed")
                }
            }
            failWhat -> {}
        }
    }

}
