package logging

import android.util.Log

/**
 * Debug logging to logcat under one tag. Messages are String.format patterns; with no arguments
 * the message is written as it is.
 */
object Logger2 {
    private const val TAG = "Logger2"

    private fun format(message: String, args: Array<out Any?>): String =
        if (args.isEmpty()) message else String.format(message, *args)

    fun log(message: String, vararg args: Any?) {
        Log.i(TAG, format(message, args))
    }

    fun debug(message: String, vararg args: Any?) {
        Log.d(TAG, format(message, args))
    }

    fun error(message: String, vararg args: Any?) {
        Log.e(TAG, format(message, args))
    }
}
