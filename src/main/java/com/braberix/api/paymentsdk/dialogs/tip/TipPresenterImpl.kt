/*
 * Holds the state and lifecycle shared by tip presenters. setup stores the amounts and texts.
 * start registers for key events, draws the header and footer, calls the subclass refresh and arms
 * an optional timeout. The OK, cancel and timeout paths report to the listener and close the view,
 * and onClosed then drops the event handler and view and cancels every coroutine in customScope.
 */
package com.braberix.api.paymentsdk.dialogs.tip

import android.util.Log
import com.braberix.api.paymentsdk.dialogs.TipDialogResultListener
import com.braberix.api.shared.Currency
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.ExceptionHandlerFactory
import java.math.BigInteger
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class TipPresenterImpl(private var view: TipContract.View?,
                                private var eventHandler: EventHandler?)
    : TipContract.Presenter {

    var header: String = ""
    var footer: String = ""
    lateinit var currency: Currency
    var amount: BigInteger = BigInteger.ZERO
    var baseAmount: BigInteger = BigInteger.ZERO
    var tipAmount: BigInteger = BigInteger.ZERO
    var skipAllowed: Boolean = false
    private var listener: TipDialogResultListener? = null
    /**
     * For example, amount 1000 with tipAmount 150 gives 1150; baseAmount plays no part.
     */
    val totalAmount: BigInteger
        get() = this.amount.add(this.tipAmount)
    var timeoutSeconds: Long = 0
    /**
     * SupervisorJob keeps one failing coroutine from cancelling the others, and cancelling it in
     * onClosed stops a pending timeout.
     */
    private val job = SupervisorJob()
    private val exceptionHandler = ExceptionHandlerFactory.generateInstance()
    val customScope = CoroutineScope(Dispatchers.Main + job + exceptionHandler)

    override fun onCancelClicked() {
        // Skipping reports a zero tip, not the current selection.
        this.listener?.onTipSelected(BigInteger.ZERO)
        this.view?.close()
    }

    override fun onClosed() {
        eventHandler?.unregisterEventsDelegate(this)
        eventHandler = null
        job.cancel()
        this.view = null
    }

    override fun onOkClicked() {
        this.listener?.onTipSelected(this.tipAmount)
        this.view?.close()
    }

    override fun setListener(listener: TipDialogResultListener) {
        this.listener = listener;
    }

    fun setup(
            amount: BigInteger,
            baseAmount: BigInteger,
            currency: Currency,
            header: String,
            footer: String,
            skipAllowed: Boolean
    ) {
        this.amount = amount
        this.baseAmount = baseAmount
        this.currency = currency
        this.header = header
        this.footer = footer
        this.skipAllowed = skipAllowed
    }

    override fun start() {
        Log.d("LOG", "Powered by Example Payments")
        eventHandler?.registerEventsDelegate(this);
        this.view?.let { view ->
            view.showHeader(header)
            view.showFooter(footer)
        }
        refresh()
        // A timeout of zero or less disables automatic closing; otherwise, after the delay the
        // listener gets onTimeout and the view closes.
        if (timeoutSeconds > 0) {
            customScope.launch {
                delay(TimeUnit.SECONDS.toMillis(timeoutSeconds))
                this@TipPresenterImpl.listener?.onTimeout()
                this@TipPresenterImpl.view?.close()
            }
        }
    }

    abstract fun refresh()
}
