/*
 * Shows and hides the device's navigation bar.
 */
package com.braberix.api.paymentsdk.devicebars.navigationbar

interface NavigationBarHandler {
    fun hideNavigationBar()
    fun showNavigationBar()
}
