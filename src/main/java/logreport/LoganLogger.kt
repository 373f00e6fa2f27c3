/*
 * init builds a config with b_2 from the app's files directory, logDir, the key bytes and a
 * seven-day limit, then hands it to a_2.a. A LogBean can take two routes: logEvent posts it
 * remotely as an event through LogReporter, while writeLog serializes the same payload shape and
 * passes it to a_2.c.
 */
package logreport

import android.content.Context
import com.blankj.utilcode.util.d_2
import com.blankj.utilcode.util.f0_2
import com.blankj.utilcode.util.k_2
import u1.a_2
import u1.b_2

abstract class LoganLogger {
    companion object {
        val logDir = f0_2.a().filesDir.absolutePath + "/logan_v1"

        /**
         * This is evaluated on every access and is true when d_2.a() contains dev anywhere in it.
         */
        val isDevBuild: Boolean
            get() {
                val packageName = d_2.a()
                return packageName.contains("dev")
            }

        fun init(
            context: Context,
            encryptKey: String
        ) {
            val config = b_2.b_3().b(context.filesDir.absolutePath)
                .g(logDir)
                .e(encryptKey.toByteArray())
                .d(encryptKey.toByteArray())
                .c(7L * 24 * 60 * 60 * 1000) //最大保存天数
                .f(50)
                .a()

            a_2.a(config)
        }

        fun logEvent(bean: LogBean) {
            LogReporter.report("event", bean)
        }

        /**
         * Failures while building or writing the payload are swallowed, so callers never see them.
         */
        fun writeLog(log: LogBean, type: Int = 2, logType: String = "network") {
            try {
                val payload = LogReporter.buildPayload(logType, log)
                a_2.c(k_2.i(payload), type)
            } catch (e: Throwable) {
            }
        }
    }
}
