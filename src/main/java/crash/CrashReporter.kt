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
                val bean = LogBean(
                    actionName = "crash", userId = "", shopId = "", countryCode = "",
                    data = mapOf("thread" to thread.name, "stackTrace" to Log.getStackTraceString(throwable))
                )
                LoganLogger.writeLog(bean, 2, "crash")
            } finally {
                previous?.uncaughtException(thread, throwable)
            }
        }
    }
}
