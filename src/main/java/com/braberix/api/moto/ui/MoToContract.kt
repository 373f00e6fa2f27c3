/*
 * The MoTo card entry screen: the view shows the form and its errors, the presenter takes the
 * field updates and button presses and decides when the card is complete.
 */
package com.braberix.api.moto.ui

import com.braberix.api.shared.Events

interface MoToContract {

    interface View {
        fun show(okButtonEnabled: Boolean, cardNumberError: Boolean, fullDateError: Boolean)
        fun close()
    }

    /** Also takes the keys of a physical keypad, as EventHandler relays them. */
    interface Presenter : Events.PhysicalKeyboardEvent {
        fun setup(timeout: Long)
        fun setListener(listener: MoToListener)
        fun start()
        fun onCardNumberUpdated(cardNumber: String)
        fun onExpirationMonthUpdated(expirationMonth: String)
        fun onExpirationYearUpdated(expirationYear: String)
        fun onSecurityCodeUpdated(securityCode: String)
        fun onZipCodeUpdated(zipCode: String)
        fun onAddressUpdated(address: String)
        fun onOkClicked()
        fun onCancelClicked()
        fun onClosed()
    }
}
