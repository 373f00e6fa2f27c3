/*
 * Routes payment operations down one of three paths. Card-present operations log the formatted
 * amount, show an insert-card toast and go to the EMV bridge. Pre-authorization capture, increase
 * and reversal are sent to the SDK API as enqueued calls whose listeners report the outcome.
 * Card-absent reversals store transaction data and raise a reversal request event on the async
 * event handler. Shared state lives in InstancesManager and in the EventHandler singleton, which
 * receives delegates and end-of-transaction results. The operation methods do not check config or
 * authorization themselves, so isAuthorisedAndUpdated is the separate gate.
 */
package com.braberix.api.paymentsdk

import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.paymentsdk.dispatchers.TipConfigurationDispatcher
import com.braberix.api.paymentsdk.dialogs.TipDialogResultListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.events.ReceiptGenerationListener
import com.braberix.api.paymentsdk.model.RequestFactory
import com.braberix.api.paymentsdk.softwareupdates.UpdateManager
import com.braberix.api.paymentsdk.tasks.PrintTask
import com.braberix.api.paymentsdk.transactionstarter.SaleTransactionStarter
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Events
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MessageType
import com.braberix.api.shared.PrintError
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.Util
import com.braberix.api.shared.TransactionResultFactory.failedTransactionResultWithErrorMessage
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.networking.crapi.CrApiUniqueMessageIdGenerator
import com.braberix.api.shared.networking.sdkapi.response.PreAuthorizationCaptureResponse
import com.braberix.api.shared.networking.sdkapi.response.PreAuthorizationIncreaseResponse
import com.braberix.api.shared.networking.sdkapi.response.ReversalResponse
import com.braberix.api.shared.networking.sdkapi.response.callbacks.PreAuthorizationCaptureResponseCallback
import com.braberix.api.shared.networking.sdkapi.response.callbacks.PreAuthorizationIncreaseResponseCallback
import com.braberix.api.shared.networking.sdkapi.response.callbacks.ReversalResponseCallback
import com.braberix.api.shared.networking.sdkapi.response.retrofit.PreAuthorizationCaptureListener
import com.braberix.api.shared.networking.sdkapi.response.retrofit.PreAuthorizationIncreaseListener
import com.braberix.api.shared.networking.sdkapi.response.retrofit.ReversalListener
import com.braberix.api.shared.operations.BaseOperation
import com.braberix.api.shared.operations.CardPanOperation
import com.braberix.api.shared.operations.OperationWithAmountCurrencyAndTransactionId
import com.braberix.api.shared.operations.PreAuthorizationCaptureOperation
import com.braberix.api.shared.operations.PreAuthorizationIncreaseOperation
import com.braberix.api.shared.operations.PreAuthorizationOperation
import com.braberix.api.shared.operations.PreAuthorizationReversalOperation
import com.braberix.api.shared.operations.PrintOperation
import com.braberix.api.shared.operations.RefundOperation
import com.braberix.api.shared.operations.RefundReversalOperation
import com.braberix.api.shared.operations.SaleOperation
import com.braberix.api.shared.operations.SaleReversalOperation
import com.braberix.api.shared.operations.TokenizeCardOperation
import com.braberix.api.shared.operations.TokenizedOperation
import com.braberix.api.shared.options.InternalRefundReversalOptions
import com.braberix.api.shared.options.InternalSaleReversalOptions
import com.braberix.api.shared.options.Options
import com.braberix.api.shared.options.SaleOptions
import com.braberix.utils.crypto.ksn.CurrentKSNFactory

import java.math.BigInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class PaymentEngine {
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Stamps the result with the transaction origin taken from the operation's options before
     * handing it to the event handler, so every failure reported from here carries the origin of
     * the operation that failed.
     */
    private fun endTransaction(result: TransactionResult, operation: BaseOperation) {
        result.transactionOrigin = Util.getTransactionOriginFromOptions(operation.options)
        EventHandler.getInstance().endOfTransaction(result, Utils.getCurrentAndroidDevice())
    }

    /**
     * Builds a receipt generator from the application context, the receipt template, EMV common
     * data, device and card language preferences and the shared transaction data, then registers
     * it as an events delegate on the given handler. The !! on the context throws when there is no
     * application context. Callers use the returned listener to unregister it when request setup
     * fails.
     */
    private fun registerReceiptGenerationDelegate(eventsHandler: EventHandler): ReceiptGenerationListener {
        val rgImpl = ReceiptGeneratorImpl(
            ApplicationProvider.getApplicationContext()!!,
            InstancesManager.configManager.htmlReceiptTemplate(),
            InstancesManager.cardLanguagePref.deviceLanguage,
            InstancesManager.cardLanguagePref.cardLanguage,
            InstancesManager.configManager.emvCommonData(),
            InstancesManager.transactionData
        )
        val rgListener = ReceiptGenerationListener(eventsHandler, rgImpl)

        eventsHandler.registerEventsDelegate(rgListener)

        return rgListener
    }

    /**
     * True from the moment a print task starts until a printer error or success event arrives
     * through the delegate from handlePrinterEvents. Only this class can set it, and nothing else
     * clears it, so that delegate must be registered or every print after the first is rejected as
     * Busy.
     */
    var printing: Boolean = false
        private set

    fun handlePrinterEvents() {
        EventHandler.getInstance().registerEventsDelegate(object : Events.PrinterEvents {

            override fun printError(error: PrintError) {
                printing = false
            }

            override fun printSuccess() {
                printing = false
            }

        })
    }

    /**
     * Short-circuits: when the config check fails, the authorization check never runs, so each
     * call ends at most one failure result. For example, default config together with an
     * unauthorized secret ends only a TEXT_CONFIG_ERROR_MSG failure.
     */
    fun isAuthorisedAndUpdated(operation: BaseOperation): Boolean {
        return isConfigReady(operation) && operationIsAuthorized(operation)
    }

    /**
     * While the default config is in use, the operation is ended as failed and UpdateManager
     * forces a config request from the gateway. The method returns false in that case.
     */
    fun isConfigReady(operation: BaseOperation): Boolean {
        val isUsingDefaultConfig = InstancesManager.configManager.isUsingDefaultConfig()
        if (isUsingDefaultConfig) {
            endTransaction(
                failedTransactionResultWithErrorMessage("TEXT_CONFIG_ERROR_MSG"),
                operation
            )
            UpdateManager.gatewayForcesConfigRequest()
        }
        return !isUsingDefaultConfig
    }

    /**
     * Ends the operation with an INVALID_SHARED_SECRET failure when the config manager reports the
     * shared secret key as not authorized, and returns that same flag.
     */
    fun operationIsAuthorized(operation: BaseOperation): Boolean {
        val isSskAuthorized = InstancesManager.configManager.isSskAuthorized()

        if (!isSskAuthorized) {
            endTransaction(
                failedTransactionResultWithErrorMessage("INVALID_SHARED_SECRET"),
                operation
            )
        }

        return isSskAuthorized
    }

    /**
     * The true return value only means the operation was handed to the EMV bridge. The outcome
     * arrives later through events. refund, cardPan and tokenizeCard follow the same pattern.
     */
    fun preAuthorization(preauth: PreAuthorizationOperation): Boolean {
        Logger.info("Starting Pre Authorization " + I18n.formatCurrency(preauth.amount, preauth.currency))
        Utils.showToastMessage(I18n.translate(I18nStrings.TXT_INSERT_CARD))
        InstancesManager.emvBridge.start(preauth)
        return true
    }

    /**
     * Captures an existing pre-authorization through the SDK API with no card interaction. The
     * receipt delegate is registered on the same handler that the response callback reports to,
     * before the call is enqueued.
     */
    fun preAuthorizationCapture(
        operation: PreAuthorizationCaptureOperation,
        eventHandler: EventHandler = EventHandler.getInstance()
    ): Boolean {
        val request = RequestFactory.createPreAuthorizationCaptureRequest(operation)
        val rgListener = registerReceiptGenerationDelegate(eventHandler)
        // If building the listener or enqueueing throws, for example because the context or the
        // KSN instance is null and hits !!, the delegate is unregistered before the exception is
        // rethrown, so no receipt listener stays attached to the handler.
        return try {
            val responseCallback = PreAuthorizationCaptureResponseCallback(request, eventHandler)
            // The listener gets the request's origin and original GUID, a message id generator
            // seeded from the device's current KSN instance, and the shared transaction-status
            // object for this response type.
            val responseListener = PreAuthorizationCaptureListener(
                request.transactionOrigin,
                responseCallback,
                request.originalGuid,
                CrApiUniqueMessageIdGenerator(CurrentKSNFactory.generateInstance(AndroidDeviceIdentifier.getDevice(), ApplicationProvider.getApplicationContext()!!)!!),
                InstancesManager.getTransactionStatusInstance(PreAuthorizationCaptureResponse::class.java)
            )

            // Enqueueing is asynchronous. True means only that the request was queued; the result
            // comes back through the listener and its callback.
            InstancesManager.sdkApi.preAuthorizationCapture(request).enqueue(responseListener)
            true
        } catch (ex: Exception) {
            eventHandler.unregisterEventsDelegate(rgListener)
            throw ex
        }
    }

    /**
     * Follows the capture flow, but it registers no receipt delegate and has no try block, so any
     * exception raised while building the listener propagates unchanged.
     */
    fun preAuthorizationIncrease(operation: PreAuthorizationIncreaseOperation): Boolean {
        val request = RequestFactory.createPreAuthorizationIncreaseRequest(operation)
        val eventsHandler = EventHandler.getInstance()

        val responseCallback = PreAuthorizationIncreaseResponseCallback(
            request,
            eventsHandler
        )
        val responseListener = PreAuthorizationIncreaseListener(
            request.transactionOrigin,
            responseCallback,
            request.originalGuid,
            CrApiUniqueMessageIdGenerator(CurrentKSNFactory.generateInstance(AndroidDeviceIdentifier.getDevice(), ApplicationProvider.getApplicationContext()!!)!!),
            InstancesManager.getTransactionStatusInstance(PreAuthorizationIncreaseResponse::class.java)
        )

        InstancesManager.sdkApi.preAuthorizationIncrease(request).enqueue(responseListener)
        return true
    }

    /**
     * Sends the reversal through the generic reversal endpoint and ReversalListener. The receipt
     * delegate is registered, and rolled back on failure, exactly as in preAuthorizationCapture.
     */
    fun preAuthorizationReversal(
        operation: PreAuthorizationReversalOperation,
        eventHandler: EventHandler = EventHandler.getInstance()
    ): Boolean {
        val request = RequestFactory.createPreAuthorizationReversalRequest(operation)
        val rgListener = registerReceiptGenerationDelegate(eventHandler)
        return try {
            val responseCallback = ReversalResponseCallback(
                request,
                eventHandler
            )
            val responseListener = ReversalListener(
                request.transactionOrigin,
                responseCallback, request.originalGuid,
                CrApiUniqueMessageIdGenerator(CurrentKSNFactory.generateInstance(AndroidDeviceIdentifier.getDevice(), ApplicationProvider.getApplicationContext()!!)!!),
                InstancesManager.getTransactionStatusInstance(ReversalResponse::class.java)
            )
            InstancesManager.sdkApi.reversal(request).enqueue(responseListener)
            true
        } catch (ex: Exception) {
            eventHandler.unregisterEventsDelegate(rgListener)
            throw ex
        }
    }

    /**
     * Returns false in two cases, and each is reported as a print error carrying the operation's
     * options. Busy is reported while a print is still in flight. NotSupported is reported when
     * PrintTask has no task for this device. The flag is set before start, so a second call made
     * while the task runs is rejected.
     */
    fun printReceipt(printOperation: PrintOperation): Boolean {
        return if (!printing) {
            PrintTask.printTaskOf(AndroidDeviceIdentifier.getDevice(), printOperation)?.let {
                printing = true
                it.start()
                true
            } ?: run {
                EventHandler.getInstance().printError(PrintError.NotSupported, printOperation.options)
                printing = false
                false
            }
        } else {
            EventHandler.getInstance().printError(PrintError.Busy, printOperation.options)
            false
        }
    }

    fun refund(refund: RefundOperation): Boolean {
        Logger.info("Starting Refund " + I18n.formatCurrency(refund.amount, refund.currency))
        Utils.showToastMessage(I18n.translate(I18nStrings.TXT_INSERT_CARD))
        InstancesManager.emvBridge.start(refund)
        return true
    }

    /**
     * Only InternalSaleReversalOptions with cardPresent set sends the reversal to the EMV bridge.
     * Any other options, including plain ones, take the card-absent path.
     */
    fun reversal(reversal: SaleReversalOperation): Boolean {
        if (reversal.options is InternalSaleReversalOptions && (reversal.options as InternalSaleReversalOptions).cardPresent) {
            Logger.info("Starting Sale Reversal (card present) " + I18n.formatCurrency(reversal.amount, reversal.currency))
            Utils.showToastMessage(I18n.translate(I18nStrings.TXT_INSERT_CARD))
            InstancesManager.emvBridge.start(reversal)

        } else {
            Logger.info("Starting Sale Reversal " + I18n.formatCurrency(reversal.amount, reversal.currency))
            // The card-absent path disables the user interaction buttons and replaces the shared
            // transaction data with data built from this reversal. It then raises the Reversal
            // request event, so the data is already in place when that event is handled.
            InstancesManager.userInteractionsButtons.disableUserInteractionsButtons()
            InstancesManager.transactionData = TransactionDataFactory.initializeTransactionDataKeeper(reversal)
            InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.Reversal)
        }
        return true
    }

    /**
     * Last step of a sale, passed to SaleTransactionStarter as its callback. Calling it directly
     * bypasses whatever the starter does before invoking it.
     */
    fun runSale(sale: SaleOperation) {
        Logger.info("Starting Sale " + I18n.formatCurrency(sale.amount, sale.currency))
        Utils.showToastMessage(I18n.translate(I18nStrings.TXT_INSERT_CARD))
        InstancesManager.emvBridge.start(sale)
    }

    /**
     * The starter receives the shared transaction status and the device, and decides whether and
     * when runSale is called. The returned true therefore does not mean the sale has started.
     */
    fun sale(sale: SaleOperation): Boolean {
        SaleTransactionStarter(
                sale,
                InstancesManager.transactionStatus,
                AndroidDeviceIdentifier.getDevice(),
                { inputSale -> runSale(inputSale) }
        ).start()
        return true
    }

    /**
     * Returns whatever the EMV bridge reports for the stop request.
     */
    fun stopCurrentTransaction(): Boolean {
        return InstancesManager.emvBridge.stopCurrentTransaction()
    }

    /**
     * A tokenized operation whose second operation is a sale or refund reversal is handled like
     * the reversal methods. Otherwise, sale options with a tip configuration but no tip amount
     * trigger a tip dialog first. Every other case goes straight to the EMV bridge.
     */
    fun tokenizedOperation(tokenizedOperation: TokenizedOperation): Boolean {
        val secondOp = tokenizedOperation.secondOperation()
        // Both checks are needed: the first smart-casts to a type with amount and currency for
        // logging, and the second limits this branch to reversals.
        if (secondOp is OperationWithAmountCurrencyAndTransactionId && (secondOp is SaleReversalOperation || secondOp is RefundReversalOperation)) {
            // Card presence is read from InternalSaleReversalOptions or InternalRefundReversalOptions
            // here, for both reversal types. Any other options take the card-absent path.
            if ((secondOp.options is InternalSaleReversalOptions && (secondOp.options as InternalSaleReversalOptions).cardPresent) ||
                (secondOp.options is InternalRefundReversalOptions && (secondOp.options as InternalRefundReversalOptions).cardPresent)) {
                Logger.info("Starting Sale Reversal (card present) " + I18n.formatCurrency(secondOp.amount, secondOp.currency))
                Utils.showToastMessage(I18n.translate(I18nStrings.TXT_INSERT_CARD))
                InstancesManager.emvBridge.start(secondOp)
            } else {
                Logger.info("Starting Sale Reversal " + I18n.formatCurrency(secondOp.amount, secondOp.currency))
                InstancesManager.userInteractionsButtons.disableUserInteractionsButtons()
                InstancesManager.transactionData = TransactionDataFactory.initializeTransactionDataKeeper(secondOp)
                InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.Reversal)
            }
        } else {
            val saleOptions = tokenizedOperation.options
            val tipConfiguration = if (saleOptions is SaleOptions) saleOptions.tipConfiguration else null
            // No tip amount yet: ask for the tip first and start the operation once it is chosen
            if (tipConfiguration != null && tipConfiguration.tipAmount == null) {
                // The dispatcher gets the base amount, the currency, the tip configuration and the
                // device. The method returns true right after dispatch, and the operation starts
                // only from onTipSelected.
                TipConfigurationDispatcher(
                    tokenizedOperation.amount,
                    tokenizedOperation.currency,
                    tipConfiguration,
                    AndroidDeviceIdentifier.getDevice(),
                    object : TipDialogResultListener {
                        // A dialog timeout ends the flow with a SYSTEM_TIMEOUT result through the
                        // async event handler. The EMV bridge is never started.
                        override fun onTimeout() {
                            InstancesManager.asyncEventHandler.handleEvent(TransactionResultEvents.GenerateTransactionResultFromMessageType(
                                    MessageType.SYSTEM_TIMEOUT))
                        }

                        override fun onTipSelected(tip: BigInteger) {

                            // The tip is recorded in the transaction status and written into the
                            // configuration held by the options before the operation starts. For
                            // example, choosing 150 sets tipAmount to 150 on that same
                            // configuration object, which is then reassigned to the operation's
                            // options.
                            InstancesManager.transactionStatus.tipEntered(tip)
                            tipConfiguration.tipAmount = tip
                            (saleOptions as SaleOptions).tipConfiguration = tipConfiguration
                            tokenizedOperation.options = saleOptions
                            Logger.info("Starting Tokenized Operation")
                            Utils.showToastMessage(I18n.translate(I18nStrings.TXT_INSERT_CARD))
                            InstancesManager.emvBridge.start(tokenizedOperation)
                        }
                    }).dispatch()
                return true
            }

            // Reached when the options are not SaleOptions, when there is no tip configuration, or
            // when a tip amount is already set.
            Logger.info("Starting Tokenized Operation")
            Utils.showToastMessage(I18n.translate(I18nStrings.TXT_INSERT_CARD))
            InstancesManager.emvBridge.start(tokenizedOperation)
        }
        return true
    }

    @JvmOverloads
    fun cardPan(cardPan: CardPanOperation = CardPanOperation(Options())): Boolean {
        Logger.info("Starting Get Card PAN")
        Utils.showToastMessage(I18n.translate(I18nStrings.TXT_INSERT_CARD))
        InstancesManager.emvBridge.start(cardPan)
        return true
    }

    @JvmOverloads
    fun tokenizeCard(tokenize: TokenizeCardOperation = TokenizeCardOperation(Options())): Boolean {
        Logger.info("Starting Card Tokenization")
        Utils.showToastMessage(I18n.translate(I18nStrings.TXT_INSERT_CARD))
        InstancesManager.emvBridge.start(tokenize)
        return true
    }

    /**
     * Mirrors the sale reversal overload, but takes card presence from
     * InternalRefundReversalOptions.
     */
    fun reversal(reversal: RefundReversalOperation): Boolean {
        if (reversal.options is InternalRefundReversalOptions && (reversal.options as InternalRefundReversalOptions).cardPresent) {
            Logger.info("Starting Refund Reversal (card present) " + I18n.formatCurrency(reversal.amount, reversal.currency))
            Utils.showToastMessage(I18n.translate(I18nStrings.TXT_INSERT_CARD))
            InstancesManager.emvBridge.start(reversal)
        } else {
            Logger.info("Starting Refund Reversal " + I18n.formatCurrency(reversal.amount, reversal.currency))
            InstancesManager.userInteractionsButtons.disableUserInteractionsButtons()
            InstancesManager.transactionData = TransactionDataFactory.initializeTransactionDataKeeper(reversal)
            InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.Reversal)
        }
        return true
    }
}
