package app.sdk.core

import android.content.Context

/**
 * Keeps the application context for the SDKs started after the application is created.
 */
object SdkInitializer {
    var appContext: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }
}
