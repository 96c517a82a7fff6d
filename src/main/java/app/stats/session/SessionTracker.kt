package app.stats.session

import android.content.Context
import android.os.SystemClock

/**
 * Counts the app's foreground sessions: a resume starts one, a pause adds its length to the totals
 * kept in the "session_stats" preferences.
 */
object SessionTracker {
    private const val PREFS = "session_stats"
    private var resumedAt = -1L

    fun onResume(context: Context) {
        resumedAt = SystemClock.elapsedRealtime()
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.edit().putInt("sessions", prefs.getInt("sessions", 0) + 1).apply()
    }

    fun onPause(context: Context) {
        if (resumedAt < 0) return
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val spent = SystemClock.elapsedRealtime() - resumedAt
        prefs.edit().putLong("foregroundMillis", prefs.getLong("foregroundMillis", 0) + spent).apply()
        resumedAt = -1L
    }
}
