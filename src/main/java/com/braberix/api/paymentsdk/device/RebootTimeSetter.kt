/*
 * Sets a reboot time on the PAX terminal. The companion formats hour, minute and second into a
 * colon-separated, zero-padded string. setRebootTime then logs that string, turns the reboot
 * feature on and passes it the time, returning false after logging any failure.
 */
package com.braberix.api.paymentsdk.device

import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.shared.Logger
import com.pax.neptunelite.api.NeptuneLiteUser

class RebootTimeSetter {
    fun setRebootTime(hour: Int, minute: Int, second: Int): Boolean =
        try {
            val rebootHourString = generateHourString(hour, minute, second)

            Logger.info("Setting reboot time to $rebootHourString")

            val applicationContext = ApplicationProvider.getApplicationContext()!!
            val sys = NeptuneLiteUser.getInstance().getDal(applicationContext).sys

            // Enabling comes first; if it throws, the time is never set and false is returned.
            sys.setRebootTimeEnable(true)
            sys.setRebootTime(rebootHourString)
            true
        } catch (e: Exception) {
            Logger.error("Cannot set reboot time: ${e.message}")
            e.printStackTrace()
            false
        }

    internal companion object {
        private fun stringifyNumberWithPad2(number: Int): String =
            number.toString().padStart(2, '0')

        /**
         * Example: (7, 5, 0) gives "07:05:00". Values are not range-checked, and padStart only
         * pads, so 123 stays "123".
         */
        fun generateHourString(hour: Int, minute: Int, second: Int): String =
            "${stringifyNumberWithPad2(hour)}:${stringifyNumberWithPad2(minute)}:" +
                    stringifyNumberWithPad2(second)
    }
}
