/*
 * Shows or hides the terminal's status bar through the PAX system service. It uses the given
 * NeptuneLiteUser, or by default the one from getInstance().
 */
package com.braberix.api.paymentsdk.devicebars.statusbar

import android.content.Context
import com.braberix.api.applicationprovider.ApplicationProvider
import com.pax.dal.IDAL
import com.pax.dal.ISys
import com.pax.neptunelite.api.NeptuneLiteUser

internal class StatusBarHandlerImpl(
    private val neptuneLiteUser: NeptuneLiteUser = NeptuneLiteUser.getInstance(),
) : StatusBarHandler {
    override fun hideStatusBar() {
        sys.showStatusBar(false)
    }

    override fun showStatusBar() {
        sys.showStatusBar(true)
    }

    internal val context: Context?
        get() = ApplicationProvider.getApplicationContext()

    internal val dal: IDAL
        get() = neptuneLiteUser.getDal(context)

    /**
     * Resolved anew on each access, so every call fetches IDAL again; exceptions are not caught
     * here.
     */
    internal val sys: ISys
        get() = dal.sys
}
