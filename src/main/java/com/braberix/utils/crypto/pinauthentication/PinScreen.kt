/*
 * The screen shown while a PIN is typed on the terminal's keypad: it shows how many digits were
 * entered.
 */
package com.braberix.utils.crypto.pinauthentication

interface PinScreen {
    fun show()
    fun dismiss()
    fun pinUpdated(pinLength: Int)
}
