/*
 * Runs a manual card entry screen. View callbacks write into a MoToViewModel, the view is redrawn
 * with its OK-enabled and error flags, and the result goes to a MoToListener as approve, cancel or
 * timeout. setup must come before start for the timeout to apply, and setListener must come before
 * any result, since listener calls are null-safe and otherwise have no effect. onClosed
 * unregisters from the event handler, cancels the coroutine job and drops the view, so a pending
 * timeout or key press no longer reaches it.
 */
package com.braberix.api.moto.ui

import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MoToPaymentData
import com.braberix.api.shared.enums.PAXKeyboardKey
import com.braberix.api.shared.moto.ui.MoToViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class MoToPresenterImpl(view: MoToContract.View?, eventHandler: EventHandler?) : MoToContract.Presenter {
    private var view: MoToContract.View? = view
    private var eventHandler: EventHandler? = eventHandler
    private var listener: MoToListener? = null
    /**
     * Seconds, and a value of zero or below means start schedules no timeout.
     */
    private var timeoutSeconds: Long = 0

    internal var moToViewModel = MoToViewModel()
    private val job = SupervisorJob()
    private val customScope = CoroutineScope(Dispatchers.IO + job)

    override fun start() {
        eventHandler?.registerEventsDelegate(this)
        view?.show(moToViewModel.okButtonEnabled, moToViewModel.cardNumberError, moToViewModel.fullDateError)
        if (timeoutSeconds > 0) {
            Logger.info("MoToPresenter -> Timeout ($timeoutSeconds)")
            // The timer keeps running after an approve or cancel, and only onClosed cancelling job
            // stops it.
            customScope.launch {
                delay(TimeUnit.SECONDS.toMillis(timeoutSeconds))
                view?.close()
                listener?.onTimeout()
            }
        }
    }

    override fun onCancelClicked() {
        view?.close()
        listener?.onCancel()
    }

    override fun onKeyPressed(key: String) {
        // Hardware keys are handled on Dispatchers.IO, so onOkClicked and onCancelClicked, with
        // the view and listener calls they make, then run on that dispatcher rather than the
        // caller's thread.
        customScope.launch {
            when (key) {
                PAXKeyboardKey.KEY_GREEN.value -> if (moToViewModel.okButtonEnabled) {
                    onOkClicked()
                }
                PAXKeyboardKey.KEY_RED.value -> onCancelClicked()
            }
        }
    }

    override fun onOkClicked() {
        if (moToViewModel.isCardNumberValid()) {
            Logger.info("MoToPresenter -> Valid card number")
            val cardNumber = moToViewModel.cardNumber
            val expirationDate = moToViewModel.expirationDate
            val securityCode = moToViewModel.securityCode
            val zipCode = moToViewModel.zipCode
            // Empty optional fields are passed to MoToPaymentData.Card as null rather than as
            // empty strings.
            val aux = if (zipCode.isEmpty()) null else zipCode
            val address = moToViewModel.address
            val auxA = if (address.isEmpty()) null else address
            val card = MoToPaymentData.Card(cardNumber, expirationDate, securityCode, aux, auxA)
            view?.close()
            listener?.onApprove(card)
        } else {
            Logger.info("MoToPresenter -> Invalid card number")
            // The error stays set until onCardNumberUpdated clears it on the next edit of the card
            // number.
            moToViewModel.cardNumberError = true
            refresh()
        }
    }

    override fun onExpirationMonthUpdated(expirationMonth: String) {
        moToViewModel.expirationMonth = expirationMonth
        refresh()
    }

    override fun onExpirationYearUpdated(expirationYear: String) {
        moToViewModel.expirationYear = expirationYear
        refresh()
    }

    override fun onSecurityCodeUpdated(securityCode: String) {
        moToViewModel.securityCode = securityCode
        refresh()
    }

    override fun onCardNumberUpdated(cardNumber: String) {
        moToViewModel.cardNumber = cardNumber
        moToViewModel.cardNumberError = false
        refresh()
    }

    override fun onAddressUpdated(address: String) {
        // Unlike the other field updates, address and zip code changes do not redraw the view.
        moToViewModel.address = address
    }

    override fun onZipCodeUpdated(zipCode: String) {
        moToViewModel.zipCode = zipCode
    }

    override fun onClosed() {
        eventHandler?.unregisterEventsDelegate(this)
        eventHandler = null
        job.cancel()
        view = null
    }

    override fun setListener(listener: MoToListener) {
        this.listener = listener
    }

    override fun setup(timeout: Long) {
        timeoutSeconds = timeout
    }

    private fun refresh() {
        view?.show(moToViewModel.okButtonEnabled, moToViewModel.cardNumberError, moToViewModel.fullDateError)
    }
}
