/*
 * The MoTo card entry screen: the view shows the form and its errors, the presenter takes the
 * field updates and button presses and decides when the card is complete.
 */
package com.braberix.api.moto.ui

interface MoToContract {

    interface View {
        fun show(okButtonEnabled: Boolean, cardNumberError: Boolean, fullDateError: Boolean)
        fun close()
    }

    interface Presenter {
        fun setup(timeout: Long)
        fun setListener(listener: MoToListener)
        fun start()
        fun onCardNumberUpdated(cardNumber: String)
        fun onExpirationMonthUpdated(expirationMonth: String)
        fun onExpirationYearUpdated(expirationYear: String)
        fun onSecurityCodeUpdated(securityCode: String)
        fun onZipCodeUpdated(zipCode: String)
        fun onAddressUpdated(address: String)
        fun onKeyPressed(key: String)
        fun onOkClicked()
        fun onCancelClicked()
        fun onClosed()
    }
}
