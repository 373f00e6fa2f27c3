/*
 * Shows or hides the terminal's navigation bar through the PAX system service. It uses the given
 * NeptuneLiteUser, or by default the one from getInstance(). Each call resolves IDAL and ISys
 * again and does not catch exceptions.
 */
package com.braberix.api.paymentsdk.devicebars.navigationbar

import android.content.Context
import com.braberix.api.applicationprovider.ApplicationProvider
import com.pax.dal.IDAL
import com.pax.dal.ISys
import com.pax.neptunelite.api.NeptuneLiteUser

internal class NavigationBarHandlerImpl(
    private val neptuneLiteUser: NeptuneLiteUser = NeptuneLiteUser.getInstance(),
) : NavigationBarHandler {
    override fun hideNavigationBar() {
        sys.showNavigationBar(false)
    }

    override fun showNavigationBar() {
        sys.showNavigationBar(true)
    }

    internal val context: Context?
        get() = ApplicationProvider.getApplicationContext()

    /**
     * The context is nullable and is passed to getDal as is.
     */
    internal val dal: IDAL
        get() = neptuneLiteUser.getDal(context)

    internal val sys: ISys
        get() = dal.sys
}
