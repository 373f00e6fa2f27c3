/*
 * Toggles the terminal's screen saver through an injected ISys and lets any exception propagate to
 * the caller.
 */
package com.braberix.api.paymentsdk.device

import com.pax.dal.ISys

internal class ScreenSaverHandler(private val sys: ISys) {
    @Throws(Exception::class)
    fun turnOnScreenSaver() {
        sys.enableScreenSaver(true)
    }

    @Throws(Exception::class)
    fun turnOffScreenSaver() {
        sys.enableScreenSaver(false)
    }
}
