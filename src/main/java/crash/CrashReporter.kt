package crash

import android.content.Context
import android.util.Log
import logreport.LogBean
import logreport.LoganLogger

/**
 * Records an uncaught exception in the app's log before the previous handler (the platform's,
 * which ends the process) takes over.
 */
object CrashReporter {
    fun init(context: Context) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            try {
                write(thread.name, throwable)
            } finally {
                previous?.uncaughtException(thread, throwable)
            }
        }
    }

    /** Records a caught exception the same way, and the app goes on. */
    fun report(throwable: Throwable) {
        write(Thread.currentThread().name, throwable)
    }

    private fun write(threadName: String, throwable: Throwable) {
        val bean = LogBean(
            actionName = "crash", userId = "", shopId = "", countryCode = "",
            data = mapOf("thread" to threadName, "stackTrace" to Log.getStackTraceString(throwable))
        )
        LoganLogger.writeLog(bean, 2, "crash")
    }
}
