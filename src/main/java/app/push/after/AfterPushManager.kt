package app.push.after

/**
 * Follows the work set up after push is started: which API-level paths are active, until release.
 */
object AfterPushManager {
    val activeLevels = LinkedHashSet<Int>()

    fun initForApi20() {
        activeLevels.add(20)
    }

    fun initForApi19() {
        activeLevels.add(19)
    }

    fun release() {
        activeLevels.clear()
    }
}
