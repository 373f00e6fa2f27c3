/*
 * Shows and hides the device's status bar.
 */
package com.braberix.api.paymentsdk.devicebars.statusbar

interface StatusBarHandler {
    fun hideStatusBar()
    fun showStatusBar()
}
