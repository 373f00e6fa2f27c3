/*
 * Wraps a native logging library and loads it on first use.
 */
package com.starmicronics.starlogger

internal object StarLogger {
    fun loadNativeLibrary() {
        // Both init and log call this first, so either one may be the first call; the flag
        // prevents reloading.
        if (!initialized) {
            System.loadLibrary("StarLogger")

            initialized = true
        }
    }

    private var initialized = false

    private external fun initFromJni(directoryPath: String)
    fun init(directoryPath: String) {
        loadNativeLibrary()

        initFromJni(directoryPath)
    }

    private external fun logFromJni(message: String)
    fun log(message: String) {
        loadNativeLibrary()

        logFromJni(message)
    }
}
