/*
 * Asks the PAX system service to reboot the terminal and reports whether the request went through
 * without throwing.
 */
package com.braberix.api.paymentsdk.device

import com.braberix.api.applicationprovider.ApplicationProvider
import com.pax.neptunelite.api.NeptuneLiteUser

internal class RebootDevice {
    fun rebootDevice(): Boolean {
        return try {
            // A null application context fails the !! check here, which is caught and returns
            // false.
            val applicationContext = ApplicationProvider.getApplicationContext()!!
            val sys = NeptuneLiteUser.getInstance().getDal(applicationContext).sys
            sys.reboot()
            true
        } catch (e: Exception) {
            false
        }
    }
}
