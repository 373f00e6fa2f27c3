/*
 * Holds one process-wide logger instance plus shared logging state in the companion object. The
 * first getInstance call creates it, points the native logger at a logs folder under the app's
 * files directory and stores an environment summary; later calls return that same object and
 * ignore their context.
 */
package com.starmicronics.stario10

import android.content.Context
import android.os.Build
import androidx.annotation.Keep
import com.starmicronics.starlogger.StarLogger
import storage.StorageHelper
import java.io.File

class StarIO10Logger private constructor(context: Context) {
    @Keep
    companion object {
        @Volatile private var instance: StarIO10Logger? = null
        private var logging: Boolean = false
        private var environmentInfo: String? = null
        private var header: String? = null

        private fun getEnvironmentInformationString(context: Context): String {
            // trimIndent drops the blank first line and the closing-quote line, but the blank line
            // after the version entry stays, so the text ends with a newline.
            return """
            - OS: ${Build.VERSION.SDK_INT}
            - Device: ${Build.MODEL}
            - App: ${context.packageName}
            - StarIO10 Version: 1.8.0
            
            """.trimIndent()
        }

        private fun initialize(context: Context) {
            val path = File(StorageHelper.filesDir(context), "logs").path

            StarLogger.init(path)

            environmentInfo = getEnvironmentInformationString(context)
        }

        internal fun addStringToHeader(string: String) {
            // A null header counts as empty, so the first call stores the string itself; nothing
            // here clears it.
            header = (header ?: "") + string
        }

        fun getInstance(context: Context): StarIO10Logger {
            return instance ?: synchronized(this) {
                instance ?: StarIO10Logger(context).also {
                    instance = it

                    initialize(context)
                }
            }
        }

        internal fun isLogging(): Boolean {
            return logging
        }

        internal fun setLogging(enabled: Boolean) {
            logging = enabled
        }
    }
}
