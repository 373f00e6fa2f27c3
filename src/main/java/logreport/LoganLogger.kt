/*
 * init builds a LoganConfig from the app's files directory, logDir, the key bytes and a
 * seven-day limit, then hands it to Logan.init. A LogBean can take two routes: logEvent posts it
 * remotely as an event through LogReporter, while writeLog serializes the same payload shape and
 * passes it to Logan.w.
 */
package logreport

import android.content.Context
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.dianping.logan.Logan
import com.dianping.logan.LoganConfig

abstract class LoganLogger {
    companion object {
        val logDir = Utils.getApp().filesDir.absolutePath + "/logan_v1"

        /**
         * This is evaluated on every access and is true when the package name contains dev anywhere in it.
         */
        val isDevBuild: Boolean
            get() {
                val packageName = AppUtils.getAppPackageName()
                return packageName.contains("dev")
            }

        fun init(
            context: Context,
            encryptKey: String
        ) {
            val config = LoganConfig.Builder().setCachePath(context.filesDir.absolutePath)
                .setPath(logDir)
                .setEncryptKey16(encryptKey.toByteArray())
                .setEncryptIV16(encryptKey.toByteArray())
                .setDay(7L) //最大保存天数
                .setMinSDCard(50)
                .build()

            Logan.init(config)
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
                Logan.w(GsonUtils.toJson(payload), type)
            } catch (e: Throwable) {
            }
        }
    }
}
