package app.sdk.share.common.util

import java.util.UUID

/**
 * A fresh identifier for each shared object.
 */
object IdGenerator {
    @JvmStatic
    fun generate(): String = UUID.randomUUID().toString()
}
