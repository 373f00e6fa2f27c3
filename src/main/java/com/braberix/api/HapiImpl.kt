/*
 * Implements the public Hapi payment-terminal API as one stateful object that turns each call into
 * a command or a query and hands it to a bus. setup must run first. It stores the synchronous
 * command bus, the in-memory query bus and a device supplier, and wraps the command bus in an
 * OperationInitializerCommandDecorator, which carries almost every operation. Short overloads fill
 * in default options and delegate to the full overloads. Those fetch the current device from the
 * supplier, build the matching command and return the decorator's result. Status lookups go
 * through the query bus, and some calls also record analytics events or report print errors
 * through the shared EventHandler.
 */
package com.braberix.api

import com.braberix.api.configuration.HapiConfigurationManager
import com.braberix.api.di.pax.SdkComponent
import com.braberix.api.operationinitializer.commands.AutomaticRefundCommand
import com.braberix.api.operationinitializer.commands.AutomaticRefundWithAmountAndCurrency
import com.braberix.api.operationinitializer.commands.CardPanCommand
import com.braberix.api.operationinitializer.commands.ConnectCommand
import com.braberix.api.operationinitializer.commands.DatecsGetDeviceLogsCommand
import com.braberix.api.operationinitializer.commands.DatecsGetEmvConfigurationCommand
import com.braberix.api.operationinitializer.commands.DeferredTokenizationCommand
import com.braberix.api.operationinitializer.commands.DeleteDeviceConfigCommand
import com.braberix.api.operationinitializer.commands.DisconnectCommand
import com.braberix.api.operationinitializer.commands.ForwardStoredTransactionsCommand
import com.braberix.api.operationinitializer.commands.GetTransactionStatusCommand
import com.braberix.api.operationinitializer.commands.MotoPreauthorizationCommand
import com.braberix.api.operationinitializer.commands.MotoRefundCommand
import com.braberix.api.operationinitializer.commands.MotoReversalCommand
import com.braberix.api.operationinitializer.commands.MotoSaleCommand
import com.braberix.api.operationinitializer.commands.PreAuthorizationCaptureCommand
import com.braberix.api.operationinitializer.commands.PreAuthorizationCommand
import com.braberix.api.operationinitializer.commands.PreAuthorizationIncreaseCommand
import com.braberix.api.operationinitializer.commands.PreAuthorizationReversalCommand
import com.braberix.api.operationinitializer.commands.PrintingOperationInitializer
import com.braberix.api.operationinitializer.commands.RefundCommand
import com.braberix.api.operationinitializer.commands.RefundReversalCommand
import com.braberix.api.operationinitializer.commands.SaleCommand
import com.braberix.api.operationinitializer.commands.SaleReversalCommand
import com.braberix.api.operationinitializer.commands.SearchDevicesCommand
import com.braberix.api.operationinitializer.commands.SetLogLevelCommand
import com.braberix.api.operationinitializer.commands.SetParameterCommand
import com.braberix.api.operationinitializer.commands.SignatureResultCommand
import com.braberix.api.operationinitializer.commands.StopCurrentTransactionCommand
import com.braberix.api.operationinitializer.commands.TipAdjustmentCommand
import com.braberix.api.operationinitializer.commands.TokenizeCardCommand
import com.braberix.api.operationinitializer.commands.TokenizedOperationCommand
import com.braberix.api.operationinitializer.commands.TokenizedSaleCommand
import com.braberix.api.operationinitializer.commands.TransactionReportCommand
import com.braberix.api.operationinitializer.commands.UpdateCommand
import com.braberix.api.operationinitializer.operationinitializer.OperationInitializerCommandDecorator
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.queries.BluetoothStatusQuery
import com.braberix.api.queries.ConnectionStatusQuery
import com.braberix.api.queries.PairedDevicesQuery
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.ConnectionMethod
import com.braberix.api.shared.ConnectionStatus
import com.braberix.api.shared.Currency
import com.braberix.api.shared.Device
import com.braberix.api.shared.DeviceParameter
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.ExcludeFromCoverage
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Manufacturer
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.PrintError
import com.braberix.api.shared.ReportConfiguration
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.analytics.Analytics
import com.braberix.api.shared.analytics.events.ActionEvent
import com.braberix.api.shared.config.domain.Config
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.SupportedLocales
import com.braberix.api.shared.operations.OperationDto
import com.braberix.api.shared.options.InternalOptionsFactory
import com.braberix.api.shared.options.MerchantAuthOptions
import com.braberix.api.shared.options.MoToOptions
import com.braberix.api.shared.options.Options
import com.braberix.api.shared.options.RefundOptions
import com.braberix.api.shared.options.RefundReversalOptions
import com.braberix.api.shared.options.SaleOptions
import com.braberix.api.shared.options.SaleReversalOptions
import com.braberix.api.shared.queryhandler.InMemoryQueryBus
import com.braberix.api.shared.synceventhandling.SyncCommandBus
import com.braberix.api.shared.synceventhandling.VerificationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.future.future
import java.math.BigInteger
import java.util.concurrent.CompletableFuture

/**
 * As a singleton, this object's buses, device supplier and auditor are shared by every caller.
 * Each lateinit field must be assigned before a method reads it, otherwise Kotlin throws
 * UninitializedPropertyAccessException at that call.
 */
@ExcludeFromCoverage(reason = "Singleton with state, really hard to test, this class needs a refactor, once is refactored it can be tested")
object HapiImpl : Hapi {
    /**
     * Built when the object is initialised and given this object. In this file it is started only
     * by the three-argument refund overload that takes RefundOptions.
     */
    @JvmField internal val auditor = HapiAuditor(this)
    /**
     * Created on first use, which here is getConfigurationManager. With
     * Dispatchers.Main.immediate, the coroutine body runs at once when the caller is already on
     * the main thread, and is otherwise dispatched to the main thread.
     */
    private val scope by lazy { CoroutineScope(Job() + Dispatchers.Main.immediate) }
    /**
     * Assigned only by injectSdkComponent and read only inside the getConfigurationManager
     * coroutine. If it is read before being set, the exception is thrown inside the coroutine and
     * ends up in the returned future rather than at the call site.
     */
    private lateinit var sdkComponent: SdkComponent
    private lateinit var inMemoryQueryBus: InMemoryQueryBus
    /**
     * Invoked on every operation instead of being cached, so each command is built with whatever
     * device the supplier returns at that moment.
     */
    private lateinit var deviceSupplier: () -> Device
    private lateinit var syncCommandBus: SyncCommandBus
    /**
     * Built by setup from the command bus and the supplier. Every operation goes through it except
     * searchDevices and the status queries.
     */
    private lateinit var operationInitializerCommandDecorator: OperationInitializerCommandDecorator

    /**
     * Exposes the shared auditor to other code in the module; it is the same instance that refund
     * starts.
     */
    internal fun getAuditor() = auditor

    /**
     * Fills in a fresh MoToOptions. The full overload sends an
     * AutomaticRefundWithAmountAndCurrency command for the current device.
     */
    override fun automaticRefund(amount: BigInteger, currency: Currency, originalTransactionID: String) =
        automaticRefund(amount, currency, originalTransactionID, MoToOptions())

    override fun cardPan() = cardPan(Options())

    @Synchronized
    override fun connect(device: Device): Boolean {
        // Uses the device passed by the caller, not deviceSupplier, so the target can differ from
        // the device other operations use.
        return operationInitializerCommandDecorator.executeOnBus(ConnectCommand(device))
    }

    override fun deferredTokenization(originalTransactionID: String) =
        deferredTokenization(originalTransactionID, Options())

    /**
     * The command targets whatever device the supplier returns right now, and the Boolean comes
     * straight from the decorator.
     */
    override fun deleteDeviceConfig(): Boolean {
        val device = deviceSupplier()
        return operationInitializerCommandDecorator.executeOnBus(DeleteDeviceConfigCommand(device))
    }

    @Synchronized
    override fun disconnect(): Boolean {
        val device = deviceSupplier()
        return operationInitializerCommandDecorator.executeOnBus(DisconnectCommand(device))
    }

    /**
     * Sends a synchronous query and returns only the hardwareStatus field of its result.
     */
    override fun getBluetoothStatus() = inMemoryQueryBus.send(BluetoothStatusQuery()).hardwareStatus

    /**
     * Returns at once with a future. The coroutine completes it with the configuration manager
     * reached through the injected SdkComponent's configurations component holder.
     */
    override fun getConfigurationManager(): CompletableFuture<HapiConfigurationManager?> {
        return scope.future {
            sdkComponent.configurationsComponentHolder().component().hapiConfigurationManager()
        }
    }

    override fun getConnectionStatus(): ConnectionStatus {
        // Tracked on every call, before the query runs, so code that polls this method produces
        // one analytics event per poll.
        Analytics.track(ActionEvent("get_connection_Status"))
        val sendQuery = inMemoryQueryBus.send(ConnectionStatusQuery())
        return sendQuery.connectionStatus
    }

    /**
     * Returns true as soon as the command succeeds. Otherwise it reports
     * PrintError.CantConnectToPrinter through EventHandler, with internal options built from a
     * default Options, and returns false.
     */
    override fun getDeviceLogs(): Boolean {
        val device = deviceSupplier()
        if (operationInitializerCommandDecorator.executeOnBus(DatecsGetDeviceLogsCommand(device))) {
            return true
        }
        val internalOptions = InternalOptionsFactory.createInternalOptions(Options())
        EventHandler.instance.printError(PrintError.CantConnectToPrinter, internalOptions)
        return false
    }

    override fun getDeviceManufacturer(): Manufacturer {
        // Calls getDevice twice. An Android payment terminal reports its own manufacturer, and any
        // other device is reported as DATECS.
        return if (AndroidDeviceIdentifier.getDevice().isAndroidPayment()) AndroidDeviceIdentifier.getDevice()
            .manufacturer() else Manufacturer.DATECS
    }

    override fun getEMVConfiguration(): Boolean {
        val device = deviceSupplier()
        Analytics.track(ActionEvent("get_emv_configuration"))
        return operationInitializerCommandDecorator.executeOnBus(DatecsGetEmvConfigurationCommand(device))
    }

    /**
     * The analytics event carries the connection method as a property; the query result's devices
     * list is returned as is.
     */
    override fun getPairedDevices(method: ConnectionMethod): List<Device> {
        val event = ActionEvent("getPairedDevices")
        event.property("connectionMethod", method)
        Analytics.track(event)
        return ((inMemoryQueryBus.send(PairedDevicesQuery(method)))
            .devices)
    }

    /**
     * Only Android payment terminals yield a saved config, read from the InstancesManager config
     * manager. Any other TerminalType gives null, and the sale and refund defaults pass that null
     * on to OptionsFactory.
     */
    internal fun getSavedConfig(device: TerminalType): Config? {
        return if (device.isAndroidPayment()) InstancesManager.configManager.config() else null
    }

    /**
     * Builds the command from the reference alone; no device is fetched from the supplier.
     */
    override fun getTransactionStatus(transactionReference: String): Boolean {
        return operationInitializerCommandDecorator.executeOnBus(GetTransactionStatusCommand(transactionReference))
    }

    /**
     * The report configuration goes to the command unchanged, and the decorator's Boolean is
     * returned.
     */
    override fun getTransactionsReport(configuration: ReportConfiguration): Boolean {
        return operationInitializerCommandDecorator.executeOnBus(
            TransactionReportCommand(
                configuration
            )
        )
    }

    /**
     * Must be called before any getConfigurationManager coroutine reads sdkComponent, because
     * setup does not assign this field.
     */
    internal fun injectSdkComponent(sdkComponent: SdkComponent) {
        this.sdkComponent = sdkComponent
    }

    override fun motoPreauthorization(amount: BigInteger, currency: Currency) =
        motoPreauthorization(amount, currency, MoToOptions())

    override fun motoRefund(amount: BigInteger, currency: Currency, originalTransactionID: String?) =
        motoRefund(amount, currency, originalTransactionID, MoToOptions())

    /**
     * The call passes four arguments with null amount and currency, so it resolves to the
     * String-typed motoReversal overload further down, which builds a MotoReversalCommand.
     */
    override fun motoReversal(originalTransactionID: String?) =
        motoReversal(null, null, originalTransactionID, MoToOptions())

    override fun motoSale(amount: BigInteger, currency: Currency) = motoSale(amount, currency, MoToOptions())

    /**
     * The default for preAuthorization is a fresh MerchantAuthOptions rather than the plain
     * Options the capture and increase defaults use.
     */
    override fun preAuthorization(amount: BigInteger, currency: Currency) =
        preAuthorization(amount, currency, MerchantAuthOptions())

    override fun preAuthorizationCapture(amount: BigInteger, currency: Currency, originalTransactionID: String) =
        preAuthorizationCapture(amount, currency, originalTransactionID, Options())

    /**
     * amount and currency are non-null here. Kotlin therefore picks the public BigInteger overload
     * over the internal nullable one, and a PreAuthorizationIncreaseCommand is built.
     */
    override fun preAuthorizationIncrease(amount: BigInteger, currency: Currency, originalTransactionID: String) =
        preAuthorizationIncrease(amount, currency, originalTransactionID, Options())

    // Backs preAuthorizationReversal with an optional amount and currency; starts a reversal command.
    internal fun preAuthorizationIncrease(
        amount: BigInteger?,
        currency: Currency?,
        originalTransactionID: String,
        options: Options
    ): OperationStartResult {
        // Reached from the preAuthorizationReversal overload with nullable amount and currency.
        // Those values go to the command unchanged, null included.
        val device = deviceSupplier()
        return operationInitializerCommandDecorator.executeOnBus(
            PreAuthorizationReversalCommand(
                amount,
                currency,
                originalTransactionID,
                device,
                options
            )
        )
    }

    /**
     * Passes null amount and currency along with the reference, so the reversal command gets no
     * amount to work with.
     */
    override fun preAuthorizationReversal(originalTransactionID: String) =
        preAuthorizationReversal(null, null, originalTransactionID, Options())

    /**
     * Defaults to a plain Options; the full overload does the analytics, the dispatch and the
     * error reporting.
     */
    override fun printReceipt(receipt: String) = printReceipt(receipt, Options())

    override fun refund(amount: BigInteger, currency: Currency): OperationStartResult {
        // Options come from OptionsFactory, built from the saved config of the device
        // AndroidDeviceIdentifier reports. For a non-payment device, getSavedConfig passes null
        // into the factory.
        return refund(amount, currency, OptionsFactory.refundOptions(getSavedConfig(AndroidDeviceIdentifier.getDevice())))
    }

    override fun refundReversal(amount: BigInteger, currency: Currency, originalTransactionID: String) =
        refundReversal(amount, currency, originalTransactionID, RefundReversalOptions())

    /**
     * The !! operator throws NullPointerException for a null delegate before EventHandler is
     * reached.
     */
    override fun registerEventsDelegate(delegate: Any?): Boolean {
        return EventHandler.instance.registerEventsDelegate(delegate!!)
    }

    override fun sale(amount: BigInteger, currency: Currency): OperationStartResult {
        // Uses the same saved-config lookup as refund, but with OptionsFactory.saleOptions.
        return sale(amount, currency, OptionsFactory.saleOptions(getSavedConfig(AndroidDeviceIdentifier.getDevice())))
    }

    override fun saleReversal(amount: BigInteger, currency: Currency, originalTransactionID: String) =
        saleReversal(amount, currency, originalTransactionID, SaleReversalOptions())

    /**
     * Unlike the other operations, this sends the command straight to syncCommandBus.handleEvent,
     * bypassing the decorator, and returns nothing. A VerificationException from the bus
     * propagates to the caller, as declared.
     */
    @Throws(VerificationException::class)
    override fun searchDevices(method: ConnectionMethod) {
        val event = ActionEvent("searchDevices")
        event.property("connectionMethod", method)
        Analytics.track(event)
        syncCommandBus.handleEvent(SearchDevicesCommand(method))
    }

    /**
     * The terminal ID is read from the config manager at call time. The bus result is dropped, so
     * the caller cannot tell whether forwarding started.
     */
    override fun sendSafTransactions() {
        operationInitializerCommandDecorator.executeOnBus(
            ForwardStoredTransactionsCommand(
                InstancesManager.configManager.terminalID()
            )
        )
    }

    /**
     * Only the Locale held by the chosen SupportedLocales entry is handed to I18n.
     */
    override fun setLocale(locale: SupportedLocales) {
        I18n.setLocale(locale.locale)
    }

    /**
     * The log level command targets the device the supplier returns at call time.
     */
    override fun setLogLevel(level: LogLevel): Boolean {
        val device = deviceSupplier()
        return operationInitializerCommandDecorator.executeOnBus(SetLogLevelCommand(device, level))
    }

    override fun setParameter(param: DeviceParameter, value: String): Boolean {
        val device = deviceSupplier()
        val setParameterCommand = SetParameterCommand(param, value, device)
        // For a Bluetooth name change, the local Device is renamed before the command is
        // dispatched, whatever the command's outcome turns out to be.
        if (param == DeviceParameter.BluetoothName) {
            device.name = value
        }
        return operationInitializerCommandDecorator.executeOnBus(setParameterCommand)
    }

    /**
     * Must run before any operation or query, because it assigns every lateinit field except
     * sdkComponent. Calling it again replaces the buses and builds a new decorator.
     */
    internal fun setup(
        syncCommandBus: SyncCommandBus,
        inMemoryQueryBus: InMemoryQueryBus,
        deviceSupplier: () -> Device
    ) {
        HapiImpl.syncCommandBus = syncCommandBus
        HapiImpl.inMemoryQueryBus = inMemoryQueryBus
        // The decorator is given the supplier itself, not a resolved device.
        operationInitializerCommandDecorator =
            OperationInitializerCommandDecorator(syncCommandBus, deviceSupplier)
        HapiImpl.deviceSupplier = deviceSupplier
    }

    /**
     * Follows the same pattern as getDeviceLogs. On success it returns true, and on failure it
     * emits PrintError.CantConnectToPrinter with default internal options and returns false.
     */
    override fun signatureResult(accepted: Boolean): Boolean {
        val device = deviceSupplier()
        if (operationInitializerCommandDecorator.executeOnBus(SignatureResultCommand(accepted, device))) {
            return true
        }
        val internalOptions = InternalOptionsFactory.createInternalOptions(Options())
        EventHandler.instance.printError(PrintError.CantConnectToPrinter, internalOptions)
        return false
    }

    /**
     * Each of these short overloads supplies a fresh Options and delegates to its full overload
     * below.
     */
    override fun stopCurrentTransaction() = stopCurrentTransaction(Options())

    override fun tipAdjustment(tipAmount: BigInteger, currency: Currency, originalTransactionID: String) =
        tipAdjustment(tipAmount, currency, originalTransactionID, Options())

    override fun tokenizeCard() = tokenizeCard(Options())

    /**
     * Overloads on the parameter types: the amount form ends in TokenizedSaleCommand, and the
     * OperationDto form ends in TokenizedOperationCommand.
     */
    override fun tokenizedOperation(amount: BigInteger, currency: Currency) = tokenizedOperation(amount, currency, Options())

    override fun unregisterEventsDelegate(delegate: Any?): Boolean {
        return EventHandler.instance.unregisterEventsDelegate(delegate!!)
    }

    override fun update() = update(Options())

    /**
     * Sends a CardPanCommand for the current device, and the caller gets the decorator's
     * OperationStartResult.
     */
    override fun cardPan(options: Options): OperationStartResult {
        val device = deviceSupplier()
        return operationInitializerCommandDecorator.executeOnBus(CardPanCommand(device, options))
    }

    /**
     * The command is built with no arguments and no device lookup.
     */
    override fun stopCurrentTransaction(options: Options): Boolean {
        return operationInitializerCommandDecorator.executeOnBus(StopCurrentTransactionCommand())
    }

    override fun tokenizeCard(options: Options): OperationStartResult {
        val device = deviceSupplier()
        return operationInitializerCommandDecorator.executeOnBus(TokenizeCardCommand(device, options))
    }

    /**
     * Here the decorator yields an OperationStartResult, but only its operationStarted flag is
     * returned, so callers see just true or false.
     */
    override fun update(options: Options): Boolean {
        val device = deviceSupplier()
        return operationInitializerCommandDecorator.executeOnBus(
            UpdateCommand(
                device,
                options
            )
        ).operationStarted
    }

    /**
     * The amount, currency and reference all travel together in one
     * AutomaticRefundWithAmountAndCurrency command.
     */
    override fun automaticRefund(
        amount: BigInteger,
        currency: Currency,
        originalTransactionID: String,
        options: MoToOptions
    ): OperationStartResult {
        val device = deviceSupplier()
        return operationInitializerCommandDecorator.executeOnBus(
            AutomaticRefundWithAmountAndCurrency(
                amount,
                currency,
                originalTransactionID,
                device,
                options
            )
        )
    }

    /**
     * Like update, this reduces the start result to its operationStarted flag.
     */
    override fun deferredTokenization(originalTransactionID: String, options: Options): Boolean {
        val device = deviceSupplier()
        return operationInitializerCommandDecorator.executeOnBus(
            DeferredTokenizationCommand(
                originalTransactionID,
                device,
                options
            )
        ).operationStarted
    }

    /**
     * The MoTo preauthorization command receives the amount, currency, current device and options,
     * in that order.
     */
    override fun motoPreauthorization(amount: BigInteger, currency: Currency, options: MoToOptions): OperationStartResult {
        val device = deviceSupplier()
        return operationInitializerCommandDecorator.executeOnBus(
            MotoPreauthorizationCommand(
                amount,
                currency,
                device,
                options
            )
        )
    }

    /**
     * originalTransactionID may be null and is passed on without any blank check, unlike the
     * non-MoTo refund.
     */
    override fun motoRefund(
        amount: BigInteger,
        currency: Currency,
        originalTransactionID: String?,
        options: MoToOptions
    ): OperationStartResult {
        val device = deviceSupplier()
        return operationInitializerCommandDecorator.executeOnBus(
            MotoRefundCommand(
                amount,
                currency,
                originalTransactionID,
                device,
                options
            )
        )
    }

    /**
     * Always sends null amount and currency, so only the reference and the options vary.
     */
    override fun motoReversal(originalTransactionID: String?, options: MoToOptions): OperationStartResult {
        val device = deviceSupplier()
        return operationInitializerCommandDecorator.executeOnBus(
            MotoReversalCommand(
                null,
                null,
                originalTransactionID,
                device,
                options
            )
        )
    }

    /**
     * Builds the MotoSaleCommand inline from the current device.
     */
    override fun motoSale(amount: BigInteger, currency: Currency, options: MoToOptions): OperationStartResult {
        val device = deviceSupplier()
        return operationInitializerCommandDecorator.executeOnBus(MotoSaleCommand(amount, currency, device, options))
    }

    /**
     * Takes MerchantAuthOptions, and this subtype is what reaches PreAuthorizationCommand.
     */
    override fun preAuthorization(amount: BigInteger, currency: Currency, options: MerchantAuthOptions): OperationStartResult {
        val device = deviceSupplier()
        return operationInitializerCommandDecorator.executeOnBus(
            PreAuthorizationCommand(
                amount,
                currency,
                device,
                options
            )
        )
    }

    /**
     * Capture needs a non-null amount, currency and reference, and all of them go to the command
     * together with the current device.
     */
    override fun preAuthorizationCapture(
        amount: BigInteger,
        currency: Currency,
        originalTransactionID: String,
        options: Options
    ): OperationStartResult {
        val device = deviceSupplier()
        return operationInitializerCommandDecorator.executeOnBus(
            PreAuthorizationCaptureCommand(
                amount,
                currency,
                originalTransactionID,
                device,
                options
            )
        )
    }

    /**
     * Non-null amount and currency mean the short overload and external callers land here and get
     * a PreAuthorizationIncreaseCommand.
     */
    override fun preAuthorizationIncrease(
        amount: BigInteger,
        currency: Currency,
        originalTransactionID: String,
        options: Options
    ): OperationStartResult {
        val device = deviceSupplier()
        return operationInitializerCommandDecorator.executeOnBus(
            PreAuthorizationIncreaseCommand(
                amount,
                currency,
                originalTransactionID,
                device,
                options
            )
        )
    }

    /**
     * Builds the reversal command directly with null amount and currency instead of going through
     * the nullable overload.
     */
    override fun preAuthorizationReversal(originalTransactionID: String, options: Options): OperationStartResult {
        val device = deviceSupplier()
        return operationInitializerCommandDecorator.executeOnBus(
            PreAuthorizationReversalCommand(
                null,
                null,
                originalTransactionID,
                device,
                options
            )
        )
    }

    /**
     * Any receipt starting with http, https included, is tracked as a web receipt. For example, a
     * receipt beginning with "https" records web_receipt true, while plain receipt text records
     * false.
     */
    override fun printReceipt(receipt: String, options: Options): Boolean {
        val isReceiptFromUrl = receipt.startsWith("http")
        val event = ActionEvent("print_receipt")
        event.property("web_receipt", isReceiptFromUrl)
        Analytics.track(event)

        // Built before dispatch but used only to report CantConnectToPrinter when the print
        // operation does not start.
        val internalOptions = InternalOptionsFactory.createInternalOptions(options)
        // deviceSupplier is read inline, after the analytics event has been tracked.
        if (operationInitializerCommandDecorator.executeOnBus(PrintingOperationInitializer(receipt, options, deviceSupplier()))
                .operationStarted
        ) {
            return true
        }
        EventHandler.instance.printError(PrintError.CantConnectToPrinter, internalOptions)
        return false
    }

    /**
     * Starts a REFUND audit before the command is sent, so the audit begins even if the operation
     * then fails to start. The command's original reference is null.
     */
    override fun refund(amount: BigInteger, currency: Currency, options: RefundOptions): OperationStartResult {
        val device = deviceSupplier()
        auditor.start(TransactionType.REFUND)
        return operationInitializerCommandDecorator.executeOnBus(RefundCommand(amount, currency, device, options, null))
    }

    /**
     * The reference is required and passed as given, together with RefundReversalOptions.
     */
    override fun refundReversal(
        amount: BigInteger,
        currency: Currency,
        originalTransactionID: String,
        options: RefundReversalOptions
    ): OperationStartResult {
        val device = deviceSupplier()
        return operationInitializerCommandDecorator.executeOnBus(
            RefundReversalCommand(
                amount,
                currency,
                originalTransactionID,
                device,
                options
            )
        )
    }

    /**
     * The SaleCommand is held in a local only to be handed to the decorator.
     */
    override fun sale(amount: BigInteger, currency: Currency, options: SaleOptions): OperationStartResult {
        val device = deviceSupplier()
        val saleCommand = SaleCommand(amount, currency, device, options)
        return operationInitializerCommandDecorator.executeOnBus(saleCommand)
    }

    /**
     * Reverses a sale, with amount, currency and reference all required.
     */
    override fun saleReversal(
        amount: BigInteger,
        currency: Currency,
        originalTransactionID: String,
        options: SaleReversalOptions
    ): OperationStartResult {
        val device = deviceSupplier()
        return operationInitializerCommandDecorator.executeOnBus(
            SaleReversalCommand(
                amount,
                currency,
                originalTransactionID,
                device,
                options
            )
        )
    }

    /**
     * Returns only the operationStarted flag of the decorator's result, not the full
     * OperationStartResult.
     */
    override fun tipAdjustment(
        tipAmount: BigInteger,
        currency: Currency,
        originalTransactionID: String,
        options: Options
    ): Boolean {
        val device = deviceSupplier()
        return operationInitializerCommandDecorator.executeOnBus(
            TipAdjustmentCommand(
                tipAmount,
                currency,
                originalTransactionID,
                device,
                options
            )
        ).operationStarted
    }

    /**
     * Despite the general name, this amount-based form builds a TokenizedSaleCommand.
     */
    override fun tokenizedOperation(amount: BigInteger, currency: Currency, options: Options): OperationStartResult {
        val device = deviceSupplier()
        return operationInitializerCommandDecorator.executeOnBus(
            TokenizedSaleCommand(
                amount,
                currency,
                device,
                options
            )
        )
    }

    /**
     * Defaults to a fresh MoToOptions for the reference-only automatic refund.
     */
    override fun automaticRefund(originalGuid: String) = automaticRefund(originalGuid, MoToOptions())

    override fun motoReversal(amount: String?, currency: String?, originalTransactionID: String?) =
        motoReversal(amount, currency, originalTransactionID, MoToOptions())

    /**
     * Non-null amount and currency with a default Options. Because its parameters are nullable,
     * the full preAuthorizationReversal overload below receives the call.
     */
    override fun preAuthorizationReversal(
        amount: BigInteger,
        currency: Currency,
        originalTransactionID: String
    ) = preAuthorizationReversal(amount, currency, originalTransactionID, Options())

    /**
     * Supplies a fresh Options for the OperationDto-based tokenized operation.
     */
    override fun tokenizedOperation(currency: Currency, operation: OperationDto) =
        tokenizedOperation(currency, operation, Options())

    /**
     * Uses the same saved-config refund options as the two-argument refund. The reference goes to
     * the overload that turns blank values into null.
     */
    override fun refund(amount: BigInteger, currency: Currency, originalTransactionID: String?): OperationStartResult =
        refund(amount, currency, originalTransactionID, OptionsFactory.refundOptions(getSavedConfig(AndroidDeviceIdentifier.getDevice())))

    /**
     * Builds the command from the GUID alone, with no amount or currency, and reads deviceSupplier
     * inline.
     */
    override fun automaticRefund(originalGuid: String, options: MoToOptions): OperationStartResult {
        return operationInitializerCommandDecorator.executeOnBus(
            AutomaticRefundCommand(
                deviceSupplier(),
                originalGuid,
                options
            )
        )
    }

    /**
     * amount and currency are Strings here, not BigInteger and Currency, and may both be null.
     */
    override fun motoReversal(
        amount: String?,
        currency: String?,
        originalTransactionID: String?,
        options: MoToOptions
    ): OperationStartResult {
        val device = deviceSupplier()
        return operationInitializerCommandDecorator.executeOnBus(
            MotoReversalCommand(
                amount,
                currency,
                originalTransactionID,
                device,
                options
            )
        )
    }

    /**
     * amount and currency are typed BigInteger?, so the call binds to the internal nullable
     * overload rather than the public increase overload, and a PreAuthorizationReversalCommand is
     * built.
     */
    override fun preAuthorizationReversal(
        amount: BigInteger?,
        currency: Currency?,
        originalTransactionID: String,
        options: Options
    ) = preAuthorizationIncrease(amount, currency, originalTransactionID, options)

    /**
     * The currency and the OperationDto go into a TokenizedOperationCommand with the current
     * device.
     */
    override fun tokenizedOperation(currency: Currency, operation: OperationDto, options: Options): OperationStartResult {
        val device = deviceSupplier()
        return operationInitializerCommandDecorator.executeOnBus(
            TokenizedOperationCommand(
                currency,
                operation,
                device,
                options
            )
        )
    }

    override fun refund(
        amount: BigInteger,
        currency: Currency,
        originalTransactionID: String?,
        options: RefundOptions
    ): OperationStartResult {
        val device = deviceSupplier()
        // A blank reference is sent as no reference
        val reference = originalTransactionID?.takeUnless { it.isBlank() }
        // The resolved reference is the command's last argument. An empty string or three spaces
        // arrives as null, a null reference stays null, and a non-blank value such as " A1 "
        // passes unchanged, spaces included.
        return operationInitializerCommandDecorator.executeOnBus(
            RefundCommand(
                amount,
                currency,
                device,
                options,
                reference
            )
        )
    }
}
