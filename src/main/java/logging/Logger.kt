package logging

import android.util.Log
import app.printer6.ObjectFormatter

/**
 * Log lines of the printer, port and socket classes, handed to LogUtil. A line from a source is
 * prefixed with the source's class name; its message is built only when the line is written.
 */
object Logger {

    class Source(private val name: String) {
        fun log(message: () -> String) = LogUtil.d("%s: %s", name, message())

        fun debug(message: () -> String) = LogUtil.d("%s: %s", name, message())

        fun error(message: () -> String) = LogUtil.e("%s: %s", name, message())
    }

    fun of(source: Any): Source = Source(source.javaClass.simpleName)

    fun forClass(source: Any): Source = of(source)

    fun forInstance(source: Any): Source = of(source)

    fun forSource(source: Any): Source = of(source)

    fun log(message: String) = LogUtil.d("%s", message)

    fun error(message: String) = LogUtil.e("%s", message)

    /** A throwable gives its stack trace; any other value is formatted as ObjectFormatter does (bytes in hex). */
    fun describe(value: Any?): String =
        if (value is Throwable) Log.getStackTraceString(value) else ObjectFormatter.Companion().formatValue(value)

    /** The name of the calling method and its arguments, formatted as describe does. */
    fun describeCall(vararg args: Any?): String {
        val caller = Thread.currentThread().stackTrace.getOrNull(3)?.methodName ?: ""
        return "$caller(" + args.joinToString(", ") { describe(it) } + ")"
    }
}
