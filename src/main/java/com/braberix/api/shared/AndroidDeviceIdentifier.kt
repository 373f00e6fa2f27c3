/*
 * Reads the running Android device's model from Build.MODEL and maps it to a TerminalType through
 * TerminalType.parseTerminalType, with UNKNOWN returned when TerminalType has no constants.
 */
package com.braberix.api.shared

import android.os.Build

object AndroidDeviceIdentifier {

    internal val model: String
        get() {
            return Build.MODEL
        }

    @JvmStatic
    fun getDevice(): TerminalType {
        val deviceParser = TerminalType.values()
        return if (deviceParser.isNotEmpty()) {
            TerminalType.parseTerminalType(model)
        } else TerminalType.UNKNOWN
    }
}
