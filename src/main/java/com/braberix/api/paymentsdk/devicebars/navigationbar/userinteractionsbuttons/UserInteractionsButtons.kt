/*
 * Turns the device's navigation buttons and kiosk mode on and off around a transaction.
 */
package com.braberix.api.paymentsdk.devicebars.navigationbar.userinteractionsbuttons

interface UserInteractionsButtons {
    fun disableKioskMode()
    fun disableUserInteractionsButtons()
    fun enableKioskMode()
    fun enableUserInteractionsButtons()
}
