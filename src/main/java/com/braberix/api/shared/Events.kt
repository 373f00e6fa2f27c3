/*
 * Declares the callback interfaces through which SDK events reach application delegates. Small
 * interfaces each carry one or a few callbacks, and aggregates such as All, MposRequired, Common,
 * Status and AppEvents combine them so that a delegate can implement a whole set at once. The
 * EventHandler checkers test a delegate with `is` against one specific interface, and the runners
 * then cast the delegate to that interface. A delegate must therefore implement the exact
 * interface a handler checks for. Kotlin merges identical abstract signatures, so an interface
 * repeated across aggregates needs only one implementation.
 */
package com.braberix.api.shared

import com.braberix.api.shared.configuration.ConfigurationKeyValuePair
import com.braberix.api.shared.dependantoperations.ResumeDependantOperation
import com.braberix.api.shared.i18n.SupportedLocales
import com.braberix.api.shared.options.Options
import com.braberix.api.shared.resumeoperation.ResumeCallback
import com.braberix.api.shared.storeandforward.ForwardingTransactionStatus
import com.braberix.api.shared.storeandforward.TransactionDeletionFailed
import com.braberix.api.shared.storeandforward.TransactionReference

import java.math.BigInteger
import java.util.UUID

class Events {

    /**
     * All covers logging, status, printing, reports, messages and card callbacks, but not
     * AppEvents, Misc, AuthStatus, receipts, store-and-forward, dependant operations,
     * configuration updates, CardLanguage or PrinterEventsWithOptions, which must be implemented
     * separately.
     */
    interface All : MposRequired, Log, Status, PendingResults, ReportResult, PrinterEvents, TransactionStarted,
        MessageHandling, PhysicalKeyboardEvent, CardBrandDisplay, CardTokenization, TransactionResultEnricher

    /**
     * The minimum set for mPOS delegates is the Common callbacks plus device discovery and
     * signature requests.
     */
    interface MposRequired : Common, DeviceDiscoveryFinished, SignatureRequired

    interface DeviceDiscoveryFinished {
        /**
         * Informs about devices discovered.
         * Called when the discovery of the devices has finished.
         *
         * @param devices list of [Device]s
         */
        fun deviceDiscoveryFinished(devices: List<Device>)
    }

    /**
     * Core callbacks shared by mPOS and SmartPOS delegates. All also inherits PendingResults
     * directly, yet it needs just one transactionResultReady implementation.
     */
    interface Common : PendingResults, ConnectionStatusChanged, CurrentTransactionStatus, EndOfTransaction

    /**
     * SmartPOS delegates need only Common, with no discovery or signature callbacks.
     */
    interface SmartposRequired : Common

    interface PosRequired : MposRequired

    interface Log : DeviceLogsReady, OnMessageLogged

    /**
     * A variant of PrinterEvents whose callbacks also carry the print Options. Because the
     * parameter lists differ, one class can implement both interfaces without clashes.
     */
    interface PrinterEventsWithOptions {
        /**
         * Informs the printing process has been successful.
         */
        fun printSuccess(options: Options)

        /**
         * Informs about a error on the print process.
         *
         * @param error see [PrintError]
         */
        fun printError(error: PrintError, options: Options)
    }

    interface PrinterEvents {
        /**
         * Informs the printing process has been successful.
         */
        fun printSuccess()

        /**
         * Informs about a error on the print process.
         *
         * @param error see [PrintError]
         */
        fun printError(error: PrintError)
    }

    interface DeviceLogsReady {
        /**
         * Informs that device logs are ready.
         *
         * @param logs the device logs
         * @param device see [Device]
         */
        fun deviceLogsReady(logs: String, device: Device)
    }

    interface OnMessageLogged {
        /**
         * Informs that some message has been logged.
         *
         * @param level see [LogLevel]
         * @param message message logged
         */
        fun onMessageLogged(level: LogLevel, message: String)
    }

    /**
     * Wraps TransactionResultReady alone, and both Common and All inherit result delivery through
     * it.
     */
    interface PendingResults : TransactionResultReady

    interface TransactionResultReady {
        /**
         * Informs that the transaction is ready and the [TransactionResult] has been delivered.
         *
         * @param transactionResult see [TransactionResult]
         * @param device submitter device
         */
        fun transactionResultReady(transactionResult: TransactionResult, device: Device)
    }

    interface ReportResult {
        /**
         * Informs that a report is ready.
         *
         * @param type the type of result for the report
         * @param report The report
         * @param status see [DeviceStatus]
         * @param device submitter device
         */
        fun reportResult(type: TypeOfResult, report: String, status: DeviceStatus, device: Device)
    }

    interface TransactionStarted {
        /**
         * Reports the type, amount, currency and reference of a started transaction. The amount is
         * a BigInteger, so it has no fixed-width overflow.
         */
        fun transactionStarted(type: TransactionType, amount: BigInteger, currency: Currency, transactionReference: String)
    }

    /**
     * Pairs a show callback with a hide callback keyed only by the message text. No id is passed,
     * so a delegate that shows identical texts cannot tell them apart.
     */
    interface MessageHandling {
        fun hideMessage(message: String)

        fun showMessage(message: String, dismissible: Boolean, duration: Int)
    }

    /**
     * Status shares ConnectionStatusChanged and CurrentTransactionStatus with Common and adds
     * hardware and network changes. All reaches both through two paths but implements each once.
     */
    interface Status : ConnectionStatusChanged, HardwareStatusChanged, CurrentTransactionStatus, NetworkStatusChanged

    interface ConnectionStatusChanged {
        /**
         * Informs about the connection status.
         *
         * @param device the affected device
         * @param status see [ConnectionStatus]
         */
        fun connectionStatusChanged(status: ConnectionStatus, device: Device)
    }

    interface NetworkStatusChanged {
        /**
         * Informs that the network status has changed
         *
         * @param networkStatus see [NetworkStatus]
         * @param device the affected device
         */
        fun networkStatusChanged(networkStatus: NetworkStatus, device: Device)
    }

    interface HardwareStatusChanged {
        /**
         * Informs that the hardware status has changed
         *
         * @param status see [HardwareStatus]
         * @param hardware the specific hardware [ConnectionMethod]
         */
        fun hardwareStatusChanged(status: HardwareStatus, hardware: ConnectionMethod)
    }

    interface CurrentTransactionStatus {
        /**
         * Current status of the transaction
         *
         * @param device the affected device
         * @param info the current status of the transaction
         */
        fun currentTransactionStatus(info: StatusInfo, device: Device)
    }

    interface EndOfTransaction {
        /**
         * Informs that the current transactions has finish with the specified TransactionResult.
         *
         * @param result result of the transaction
         * @param device the affected device
         */
        fun endOfTransaction(result: TransactionResult, device: Device)
    }

    interface SignatureRequired {
        /**
         * Signals that the user needs to validate the result.
         *
         * @param device the affected device
         * @param request see [SignatureRequest]
         */
        fun signatureRequired(request: SignatureRequest, device: Device)
    }

    interface AuthStatus {
        /**
         * Informs that the authentication status has been updated
         *
         * @param authStatus see [AuthenticationResponse]
         */
        fun authStatus(authStatus: AuthenticationResponse)
    }

    /**
     * App-level settings callbacks, none of which All includes.
     */
    interface AppEvents : UnattendedModeEvent, LocaleEvent, PasswordProtectionEvent, ScreenBrightnessEvent

    /**
     * Misc is part of neither All nor AppEvents, and the EventHandlerWebViewUpdate checker accepts
     * only delegates that implement Misc itself.
     */
    interface Misc {
        fun webViewUpdate(success: Boolean)
    }

    interface UnattendedModeEvent {
        fun unattendedModeStatusUpdate(status: Boolean)
    }

    interface LocaleEvent {
        fun localeStatusUpdate(locale: String)
    }

    interface DeleteStoredTransactionEvent {
        /**
         * The transaction indicated by [transactionReference] has been deleted successfully.
         *
         * @param transactionReference reference of the deleted transaction.
         */
        fun storedTransactionDeletedSuccessfully(transactionReference: TransactionReference)

        /**
         * The failure counterpart of storedTransactionDeletedSuccessfully, reporting the same UUID
         * reference together with the deletion failure detail.
         */
        fun errorDeletingStoredTransaction(transactionReference: TransactionReference, error: TransactionDeletionFailed)
    }

    interface GetSafTransactionStatusEvent {

        /**
         * Takes no arguments, so the delegate cannot tell which transaction the unexpected error
         * concerned.
         */
        fun unexpectedSafTrasnsactionStatusError()

        fun safTransactionStatus(transactionReference: TransactionReference, status: SafTransactionStatus)

    }

    interface ConfigurationUpdatesEvent {

        /**
         * Available list of [ConfigurationKeyValuePair] that get returned as callback.
         */
        fun newConfigurations(items: List<ConfigurationKeyValuePair<*>>)
    }

    interface PasswordProtectionEvent {
        fun passwordProtectionStatusUpdate(status: Boolean)
    }

    interface ScreenBrightnessEvent {
        fun screenBrightnessChanged(maximum: Int, minimum: Int)
    }

    interface ReceiptEvent {
        fun receiptIsReady(guid: String, merchantReceipt: String, customerReceipt: String)
    }

    interface ReceiptUploadingEvent {
        fun receiptsUploaded(guid: String, merchantUrl: String, customerUrl: String)
    }

    interface StoredTransactionsEvent {

        /**
         * Delivers the stored transaction references with one currency for the whole batch and two
         * BigInteger amounts: the overall total and the amount processed.
         */
        fun transactionsStoredList(
            transactionReferences: List<TransactionReference>,
            currency: Currency,
            totalAmount: BigInteger,
            amountProcessed: BigInteger
        )
    }

    interface StoredTransactionsForwardingStatus {

        /**
         * A progress callback for each forwarded transaction. Its reference is a String, unlike
         * the UUIDs used by the deletion and status events.
         */
        fun transactionForwarded(
            transactionReference: String,
            successfullyForwardedTransaction: Int,
            totalStoredTransactions: Int
        )

        /**
         * Reports how many stored transactions are to be forwarded, while the empty case has its
         * own callback, noTransactionsToForward.
         */
        fun transactionsToForward(totalStoredTransactions: Int)

        fun noTransactionsToForward()

        fun transactionForwardingFinished(forwardingTransactionStatus: ForwardingTransactionStatus)

    }

    interface DependantOperationEvent {

        fun dependantRefundReceived(
            amount: BigInteger,
            currency: Currency,
            originalTransactionId: String,
            resumeDependantOperation: ResumeDependantOperation
        )

        /**
         * The reversal variant carries no amount or currency but adds whether the card is present.
         */
        fun dependantReversalReceived(
            originalTransactionId: String,
            resumeDependantOperation: ResumeDependantOperation,
            cardPresent: Boolean
        )

    }

    interface PhysicalKeyboardEvent {
        fun onKeyPressed(key: String)
    }

    /**
     * supportedCardBrands lists the accepted brands, and readCard reports the single brand of the
     * card that was read.
     */
    interface CardBrandDisplay {
        fun supportedCardBrands(cardBrandsList: List<CardBrands>)
        fun readCard(usedCard: CardBrands)
    }

    interface CardLanguage {
        /**
         * Not part of All. It reports the locale as a SupportedLocales value rather than the plain
         * String used by LocaleEvent.localeStatusUpdate.
         */
        fun cardLanguage(locale: SupportedLocales)
    }

    interface CardTokenization {
        /**
         * cardTokenizationData is nullable, so a delegate must handle a callback that carries only
         * the ResumeCallback and no data.
         */
        fun cardTokenized(callback: ResumeCallback, cardTokenizationData: CardTokenizationData?)
    }

    interface TransactionResultEnricher {
        /**
         * Passes the transaction result together with a CustomDataCallback, and every All
         * implementer must provide this method.
         */
        fun enrich(transactionResult: TransactionResult, customDataCallback: CustomDataCallback)
    }
}
