/*
 * What the terminal hardware offers: its modules, identity strings and battery.
 */
package com.braberix.api.paymentsdk.cardreader

interface CardReaderCapabilities {
    fun hasMagstripeModule(): Boolean
    fun hasPhysicalKeyboardModule(): Boolean
    fun hasPrinterModule(): Boolean
    fun hasWifiModule(): Boolean
    fun getModel(): String
    fun getManufacturer(): String
    fun getAndroidVersion(): String
    fun getFirmwareVersion(): String
    fun hasBattery(): Boolean
    fun getBatteryLevel(): Int
}
