/*
 * Locks or unlocks the terminal's power key, status bar and home, back and recent keys through the
 * PAX system service. The kiosk-mode flag takes priority: while it is set, the plain enable and
 * disable calls do nothing, and only disableKioskMode re-enables the buttons.
 */
package com.braberix.api.paymentsdk.devicebars.navigationbar.userinteractionsbuttons

import android.content.Context
import com.braberix.api.applicationprovider.ApplicationProvider
import com.pax.dal.IDAL
import com.pax.dal.ISys
import com.pax.dal.entity.ENavigationKey
import com.pax.neptunelite.api.NeptuneLiteUser

internal class UserInteractionsButtonImpl(
    private val neptuneLiteUser: NeptuneLiteUser,
) : UserInteractionsButtons {
    /**
     * Example: enableKioskMode then enableUserInteractionsButtons leaves all buttons disabled
     * until disableKioskMode runs.
     */
    internal var kioskModeEnabled: Boolean = false

    /**
     * Not wrapped in try/catch. If a call throws, the keys already changed stay changed and the
     * kiosk flag keeps its new value.
     */
    private fun setUserButtonsState(state: Boolean) {
        sys.enablePowerKey(state)
        sys.enableStatusBar(state)
        sys.enableNavigationKey(ENavigationKey.HOME, state)
        sys.enableNavigationKey(ENavigationKey.BACK, state)
        sys.enableNavigationKey(ENavigationKey.RECENT, state)
    }

    override fun disableKioskMode() {
        kioskModeEnabled = false
        setUserButtonsState(true)
    }

    override fun disableUserInteractionsButtons() {
        if (!kioskModeEnabled) {
            setUserButtonsState(false)
        }
    }

    override fun enableKioskMode() {
        kioskModeEnabled = true
        setUserButtonsState(false)
    }

    override fun enableUserInteractionsButtons() {
        if (!kioskModeEnabled) {
            setUserButtonsState(true)
        }
    }

    internal val context: Context?
        get() = ApplicationProvider.getApplicationContext()

    internal val dal: IDAL
        get() = neptuneLiteUser.getDal(context)

    internal val sys: ISys
        get() = dal.sys
}
