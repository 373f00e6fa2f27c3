package logging

/**
 * Debug logging handed to LogUtil's trees. Messages are String.format patterns; with no arguments
 * the message is written as it is.
 */
object Logger2 {
    fun log(message: String, vararg args: Any?) = LogUtil.i(message, *args)

    fun debug(message: String, vararg args: Any?) = LogUtil.d(message, *args)

    fun error(message: String, vararg args: Any?) = LogUtil.e(message, *args)
}
