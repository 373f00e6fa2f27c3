/*
 * Adjusts display brightness and the automatic brightness mode on the PAX terminal. It resolves
 * the IDAL anew on every call through the context and neptuneLiteUser getters.
 */
package com.braberix.api.paymentsdk.device

import android.content.Context
import com.braberix.api.applicationprovider.ApplicationProvider
import com.pax.dal.IDAL
import com.pax.neptunelite.api.NeptuneLiteUser

internal class ScreenBrightnessHandler {
    /**
     * The value is passed through unchecked. Errors, including a null context, are printed and
     * ignored, so callers get no signal of failure.
     */
    fun setScreenBrightness(brightness: Int) {
        try {
            dal.sys.setScreenBrightness(brightness)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun setAutomaticBrightnessStatus(status: Boolean) {
        try {
            dal.sys.setBrightnessMode(status)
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
