/*
 * The app's way into the embedded payment SDK. initialize / startSale build the SDK through
 * HapiFactory with the merchant's shared secret and keep the listener that hears the reader;
 * sale, submitPayment, refund and saleReversal start those operations on it. An operation the SDK
 * refuses to start throws, so the caller's error path shows why. A result that refers to a
 * transaction the receipt store knows is saved under that transaction's order.
 */
package payment

import android.content.Context
import com.braberix.api.BraberixCredentials
import com.braberix.api.Hapi
import com.braberix.api.HapiFactory
import com.braberix.api.Settings
import com.braberix.api.shared.ConnectionStatus
import com.braberix.api.shared.Currency
import com.braberix.api.shared.Device
import com.braberix.api.shared.Events
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.StatusInfo
import com.braberix.api.shared.TipConfiguration
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.options.SaleOptions
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.talmero.order.transactionReceipt.ReceiptStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.math.BigInteger

object Theme {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private lateinit var context: Context
    private lateinit var hapi: Hapi
    private lateinit var listener: PaymentEventListener
    private lateinit var receiptStore: ReceiptStore
    private var tipConfiguration: TipConfiguration? = null
    /** The transaction the running operation refers to (a refund's or reversal's original payment). */
    private var referencedTransaction: String? = null

    private val delegate = object : Events.SmartposRequired {
        override fun connectionStatusChanged(status: ConnectionStatus, device: Device) =
            listener.onStatusUpdate(status.name)

        override fun currentTransactionStatus(info: StatusInfo, device: Device) =
            listener.onSwipeCardTip(info.message, true)

        override fun endOfTransaction(result: TransactionResult, device: Device) {
            saveReceipt(result)
            listener.onEndOfTransaction(result, device)
        }

        override fun transactionResultReady(transactionResult: TransactionResult, device: Device) =
            endOfTransaction(transactionResult, device)
    }

    fun initialize(context: Context, sharedSecret: String, listener: DiscountTypes, receipt: ReceiptStore) =
        connect(context, sharedSecret, object : PaymentEventListener() {
            override fun onEndOfTransaction(result: TransactionResult, device: Device) =
                listener.onTransactionResult(result, device)

            override fun onStatusUpdate(status: String) = listener.onStatusChanged(status)

            override fun onSwipeCardTip(swipesCardTip: String, inProgress: Boolean?) =
                listener.onSwipeCardTip(swipesCardTip, inProgress)
        }, receipt, null)

    /** Preset tips become the reader's tip choices; with none and no manual entry no tip is asked. */
    fun startSale(
        appContext: Context,
        terminalId: String,
        transactionCallback: PaymentEventListener,
        manualTipEntry: Boolean,
        presetTipAmount: List<Int>?,
        receiptDataListener: ReceiptStore,
    ) = connect(appContext, terminalId, transactionCallback, receiptDataListener,
        if (presetTipAmount == null && !manualTipEntry) null else TipConfiguration().apply {
            tipPercentages = presetTipAmount.orEmpty()
            isEnterAmountEnabled = manualTipEntry
        })

    private fun connect(
        context: Context,
        sharedSecret: String,
        listener: PaymentEventListener,
        receipt: ReceiptStore,
        tips: TipConfiguration?,
    ) {
        this.context = context
        this.listener = listener
        receiptStore = receipt
        tipConfiguration = tips
        hapi = HapiFactory.getAsyncInterface(delegate, context, BraberixCredentials(sharedSecret), Settings())
        // the factory clears the events delegates after registering the one passed in, so it is registered again
        hapi.registerEventsDelegate(delegate)
    }

    /** The checkout record id travels as the customer reference. */
    fun sale(amount: BigInteger, currency: Currency, checkoutRecordId: String) =
        start(null) { hapi.sale(amount, currency, saleOptions(checkoutRecordId)) }

    fun submitPayment(amount: BigInteger, currency: Currency, paymentId: String) =
        start(null) { hapi.sale(amount, currency, saleOptions(paymentId)) }

    fun refund(amount: BigInteger, currency: Currency, paymentId: String) =
        start(paymentId) { hapi.refund(amount, currency, paymentId) }

    fun saleReversal(amount: BigInteger, currency: Currency, originalTransactionId: String) =
        start(originalTransactionId) { hapi.saleReversal(amount, currency, originalTransactionId) }

    private fun saleOptions(reference: String) = SaleOptions().apply {
        customerReference = reference
        tipConfiguration = this@Theme.tipConfiguration
    }

    private fun start(referenced: String?, operation: () -> OperationStartResult) {
        referencedTransaction = referenced
        val result = operation()
        if (!result.operationStarted) throw IllegalStateException(result.errorMessage.ifEmpty { "The payment SDK did not start the operation" })
    }

    private fun saveReceipt(result: TransactionResult) {
        val referenced = referencedTransaction ?: return
        scope.launch {
            val orderId = CacheStore.getString(context, receiptStore.transactionToOrderKey(referenced), "")
            if (orderId.isNotEmpty()) receiptStore.saveReceipt(orderId, result)
        }
    }
}
