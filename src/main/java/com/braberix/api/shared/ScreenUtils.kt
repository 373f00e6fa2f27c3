/*
 * Reports whether any display is on, and can poll that check until the screen turns on or a
 * timeout passes.
 */
package com.braberix.api.shared

import android.hardware.display.DisplayManager
import android.view.Display
import kotlinx.coroutines.delay

/**
 * Helper class to determine if screen is on
 */
class ScreenUtils(private val dm: DisplayManager) {
    companion object {
        fun newInstance(): ScreenUtils {
            val manager = DisplayManagerProvider.newInstance()
            return ScreenUtils(manager)
        }
    }

    fun isScreenOn(): Boolean {
        val displays = dm.displays
        var screenIsOn = false

        for (display in displays) {
            // Any state other than STATE_OFF counts as on, so one active display is enough.
            if (display.state != Display.STATE_OFF) {
                screenIsOn = true

            }
        }

        return screenIsOn
    }

    /**
     * Suspend co routine until screen is on or timeout is reached
     */
    suspend fun waitScreenIsOn(delay: Long, timeout: Long): Boolean {
        var elapsed: Long = 0
        while (!isScreenOn()) {
            // Elapsed time counts only the summed delays. With delay 100 and timeout 250, it waits
            // at most three times (300 ms), then checks once more.
            if (elapsed < timeout) {
                delay(delay)
                elapsed += delay
            } else {
                break
            }
        }

        return isScreenOn()
    }
}
