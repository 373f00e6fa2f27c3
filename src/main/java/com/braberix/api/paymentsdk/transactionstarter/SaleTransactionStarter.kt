/*
 * Starts a sale after settling any tip. With no tip configuration the sale runs as given, and with
 * a preset tip amount the tip is added at once. Otherwise a tip dialog is shown, and its listener
 * either runs the sale with the chosen tip or ends the transaction on timeout, dismissing the
 * progress dialog that start showed. runSale is the caller's hook that carries the sale forward.
 */
package com.braberix.api.paymentsdk.transactionstarter

import com.braberix.api.paymentsdk.dialogs.TipDialogResultListener
import com.braberix.api.paymentsdk.dispatchers.TipConfigurationDispatcher
import com.braberix.api.paymentsdk.emv.TransactionStatus
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.shared.Currency
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageType
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.TipConfiguration
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionResultFactory
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.operations.Operations
import com.braberix.api.shared.operations.SaleOperation
import com.braberix.api.shared.options.CommonInternalOptions
import java.math.BigInteger
import java.util.concurrent.atomic.AtomicBoolean

class SaleTransactionStarter constructor(
        private val sale: SaleOperation,
        private val transactionStatus: TransactionStatus,
        private val device: TerminalType,
        private val runSale: (SaleOperation) -> Unit
) : TransactionStarter {

    /**
     * Tokenizing sales report SALE_AND_TOKENIZE_CARD; every other operation type reports SALE.
     */
    private fun transactionType(): TransactionType {
        return when (sale.type) {
            Operations.saleAndTokenizeCard -> TransactionType.SALE_AND_TOKENIZE_CARD
            else -> TransactionType.SALE
        }
    }

    internal fun finishTransactionWithTimeout() {
        Logger.info("Tip selection timed out. Cancelling Sale")
        Utils.dismissProgressDialog()
        // Builds a SYSTEM_TIMEOUT result for the sale. It copies the transaction reference only
        // when the options are CommonInternalOptions and the reference is non-null.
        val transactionResultFromTransaction = TransactionResultFactory.getTransactionResultFromTransaction(
                TransactionResult(),
                MessageType.SYSTEM_TIMEOUT,
                sale,
                transactionType()
        )
        (sale.options as? CommonInternalOptions)?.let {
            it.transactionReference?.let { transactionResultFromTransaction.transactionReference = it }
        }

        EventHandler.getInstance().endOfTransaction(transactionResultFromTransaction, Utils.getCurrentAndroidDevice())
    }

    internal fun showTipDialog(amount: BigInteger, currency: Currency, tipConfiguration: TipConfiguration, listener: TipDialogResultListener) {
        TipConfigurationDispatcher(amount, currency, tipConfiguration, device, listener).dispatch()
    }

    override fun start() {
        Utils.showProgressDialog()

        val amount = sale.amount
        val currency = sale.currency
        val tipConfiguration = sale.tipConfiguration
        val tipAmount = tipConfiguration?.tipAmount
        when (tipConfiguration) {
            null -> runSale(sale)
            else -> {
                Logger.info("Adding Tip for Sale")
                when (tipAmount) {
                    null -> showTipDialog(amount, currency, tipConfiguration, tipDialogResultListener(amount))
                    else -> {
                        // The preset tip is folded into the amount, for example 1000 plus 150
                        // becomes 1150, before the sale runs.
                        sale.amount = amount + tipAmount
                        runSale(sale)
                    }
                }
            }
        }
    }

    /**
     * baseAmount is captured when the dialog opens, so the total is rebuilt from it rather than
     * from whatever sale.amount holds later.
     */
    internal fun tipDialogResultListener(baseAmount: BigInteger): TipDialogResultListener {
        return object : TipDialogResultListener {

            /**
             * Shared by both callbacks. compareAndSet lets only the first of timeout or tip
             * selection act, and any later call returns at once.
             */
            private val finished = AtomicBoolean(false)

            override fun onTimeout() {
                if (!finished.compareAndSet(false, true)) return
                finishTransactionWithTimeout()
            }

            override fun onTipSelected(tip: BigInteger) {
                if (!finished.compareAndSet(false, true)) return
                transactionStatus.tipEntered(tip)
                sale.amount = baseAmount.add(tip)
                // The chosen tip replaces the configuration as a fixed tip amount, so the sale
                // carries the settled tip instead of the dialog settings.
                sale.tipConfiguration = TipConfiguration(tip)
                runSale(sale)
            }
        }
    }
}
