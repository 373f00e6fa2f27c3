package app.escpos

import logging.LogUtil

/** Log lines of the printer ports and command builders, handed to LogUtil. */
object PrintLogger {
    @JvmStatic
    fun logInfo(tag: String, message: String) = LogUtil.i("%s: %s", tag, message)

    @JvmStatic
    fun logError(tag: String, message: String) = LogUtil.e("%s: %s", tag, message)

    /** The bytes sent, in hex. */
    @JvmStatic
    fun logBytes(bytes: ByteArray) = LogUtil.d("%s", bytes.joinToString(" ") { "%02X".format(it) })
}
