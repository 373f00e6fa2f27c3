package logging

import android.util.Log
import app.printer6.ObjectFormatter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Where log lines go. A tree decides per priority and tag whether it takes a line; the default
 * writes it to logcat.
 */
abstract class LogTree {
    open fun isLoggable(priority: Int, tag: String?): Boolean = true

    open fun log(priority: Int, tag: String?, message: String) {
        Log.println(priority, tag ?: LogUtil.TAG, message)
    }
}

/**
 * The app's log facade: each line is formatted once and handed to every planted tree that finds
 * it loggable. With no tree planted nothing is written.
 */
object LogUtil {
    const val TAG = "LogUtil"

    private val trees = CopyOnWriteArrayList<LogTree>()

    fun plant(tree: LogTree) {
        trees.add(tree)
    }

    fun log(message: String) = write(Log.DEBUG, message)

    fun d(format: String, vararg args: Any?) = write(Log.DEBUG, format, *args)

    fun i(format: String, vararg args: Any?) = write(Log.INFO, format, *args)

    fun e(format: String, vararg args: Any?) = write(Log.ERROR, format, *args)

    /** A throwable gives its stack trace; any other value is formatted as ObjectFormatter does (bytes in hex). */
    fun describe(value: Any?): String =
        if (value is Throwable) Log.getStackTraceString(value) else ObjectFormatter.Companion().formatValue(value)

    /** The name of the calling method and its arguments, formatted as describe does. */
    fun describeCall(vararg args: Any?): String {
        val caller = Thread.currentThread().stackTrace.getOrNull(2)?.methodName ?: ""
        return "$caller(" + args.joinToString(", ") { describe(it) } + ")"
    }

    private fun write(priority: Int, format: String, vararg args: Any?) {
        val loggable = trees.filter { it.isLoggable(priority, TAG) }
        if (loggable.isEmpty()) return
        val message = if (args.isEmpty()) format else format.format(*args)
        loggable.forEach { it.log(priority, TAG, message) }
    }
}
