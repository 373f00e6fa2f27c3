/*
 * Controls the screen timeout on the PAX terminal: turnOff sets the screen-off time to 0 and
 * turnOn sets it to Int.MAX_VALUE. Each call fetches a fresh IDAL through the getters below. Any
 * failure, including a missing context, is printed and swallowed.
 */
package com.braberix.api.paymentsdk.device

import android.content.Context
import com.braberix.api.applicationprovider.ApplicationProvider
import com.pax.dal.IDAL
import com.pax.neptunelite.api.NeptuneLiteUser

internal class ScreenActivationHandler {
    fun turnOff() {
        try {
            dal.sys.setScreenOffTime(0)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun turnOn() {
        try {
            dal.sys.setScreenOffTime(Int.MAX_VALUE)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    internal val context: Context
        get() = ApplicationProvider.getApplicationContext()!!

    internal val neptuneLiteUser: NeptuneLiteUser
        get() = NeptuneLiteUser.getInstance()

    internal val dal: IDAL
        @Throws(Exception::class)
        get() = neptuneLiteUser.getDal(context)
}
