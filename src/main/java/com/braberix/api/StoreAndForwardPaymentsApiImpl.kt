/*
 * A singleton that carries out the store-and-forward payment API by wrapping each request in a
 * command and passing it to a decorator, which runs it on the sync command bus. setup must run
 * first, because every lateinit field stays unset until then, and touching one throws
 * UninitializedPropertyAccessException. The device supplier is called on each operation, so
 * commands use whatever device it returns at that moment. start finds a device through the query
 * bus, while the other operations rely on the supplier.
 */
package com.braberix.api

import com.braberix.api.operationinitializer.commands.ConnectCommand
import com.braberix.api.operationinitializer.commands.DeleteStoredTransactionCommand
import com.braberix.api.operationinitializer.commands.DisconnectCommand
import com.braberix.api.operationinitializer.commands.ForwardStoredTransactionsCommand
import com.braberix.api.operationinitializer.commands.GetSafTransactionStatusCommand
import com.braberix.api.operationinitializer.commands.GetTransactionListCommand
import com.braberix.api.operationinitializer.commands.PrintingOperationInitializer
import com.braberix.api.operationinitializer.commands.SaleCommand
import com.braberix.api.operationinitializer.commands.StopCurrentTransactionCommand
import com.braberix.api.operationinitializer.operationinitializer.OperationInitializerCommandDecorator
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.queries.PairedDevicesQuery
import com.braberix.api.shared.ConnectionMethod
import com.braberix.api.shared.Currency
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.PrintError
import com.braberix.api.shared.analytics.Analytics
import com.braberix.api.shared.analytics.events.ActionEvent
import com.braberix.api.shared.options.InternalOptionsFactory
import com.braberix.api.shared.options.Options
import com.braberix.api.shared.options.SaleOptions
import com.braberix.api.shared.queryhandler.InMemoryQueryBus
import com.braberix.api.shared.storeandforward.StoreAndForwardPaymentsApi
import com.braberix.api.shared.synceventhandling.SyncCommandBus

import java.math.BigInteger
import com.braberix.api.shared.storeandforward.TransactionReference
import java.util.UUID

internal object StoreAndForwardPaymentsApiImpl : StoreAndForwardPaymentsApi {
    /**
     * Stored here and also handed to the decorator, which is what dispatches the commands.
     */
    private lateinit var syncCommandBus: SyncCommandBus
    private lateinit var operationInitializerCommandDecorator: OperationInitializerCommandDecorator
    private lateinit var inMemoryQueryBus: InMemoryQueryBus
    /**
     * Called once per operation instead of being cached, so a change in the current device is seen
     * by the next call.
     */
    private lateinit var deviceSupplier: () -> Device

    override fun deleteStoredTransaction(transactionReference: UUID): Boolean =
        operationInitializerCommandDecorator.executeOnBus(
            DeleteStoredTransactionCommand(TransactionReference.fromString(transactionReference.toString()), deviceSupplier.invoke())
        )

    /**
     * Reads the terminal ID from the config manager each time it is called, so it follows the
     * current configuration.
     */
    override fun forwardStoredTransactions() = operationInitializerCommandDecorator.executeOnBus(
        ForwardStoredTransactionsCommand(InstancesManager.configManager.terminalID())
    )

    override fun getStoredTransactions(): Boolean =
        operationInitializerCommandDecorator.executeOnBus(GetTransactionListCommand())

    override fun getTransactionProcessingStatus(transactionReference: UUID): Boolean =
        operationInitializerCommandDecorator.executeOnBus(
            GetSafTransactionStatusCommand(TransactionReference.fromString(transactionReference.toString()))
        )

    /**
     * Uses a default Options, so it follows the same analytics and error path as the full
     * overload.
     */
    override fun printReceipt(receipt: String) = printReceipt(receipt, Options())

    override fun registerEventsDelegate(delegate: Any): Boolean =
        EventHandler.getInstance().registerEventsDelegate(delegate)

    override fun sale(
        amount: BigInteger,
        currency: Currency,
        options: SaleOptions
    ): OperationStartResult {
        val command = SaleCommand(amount, currency, deviceSupplier.invoke(), options)
        return operationInitializerCommandDecorator.executeOnBus(command)
    }

    internal fun setup(
        syncCommandBus: SyncCommandBus,
        inMemoryQueryBus: InMemoryQueryBus,
        deviceSupplier: () -> Device
    ) {
        this.syncCommandBus = syncCommandBus
        this.inMemoryQueryBus = inMemoryQueryBus
        this.deviceSupplier = deviceSupplier
        // Built from the same bus and device supplier, so it must be rebuilt here whenever setup
        // runs again.
        operationInitializerCommandDecorator = OperationInitializerCommandDecorator(
            syncCommandBus,
            deviceSupplier
        )
    }

    override fun start(): Boolean {
        // Asks only for devices paired for the ANDROID_PAYMENT method.
        val devices = inMemoryQueryBus.send(
            PairedDevicesQuery(ConnectionMethod.ANDROID_PAYMENT)
        ).devices
        // Connects to the first device found. An empty list returns false without sending any
        // command.
        return if (devices.isNotEmpty()) {
            operationInitializerCommandDecorator.executeOnBus(
                ConnectCommand(devices[0])
            )
        } else false
    }

    override fun stop(): Boolean {
        val device = deviceSupplier.invoke()
        return operationInitializerCommandDecorator.executeOnBus(
            DisconnectCommand(device)
        )
    }

    override fun stopCurrentTransaction(): Boolean =
        operationInitializerCommandDecorator.executeOnBus(StopCurrentTransactionCommand())

    override fun printReceipt(
        receipt: String,
        options: Options
    ): Boolean {
        val event = ActionEvent("print_receipt")
        event.property("web_receipt", receipt.startsWith("http"))
        Analytics.track(event)
        // These internal options are used only when the print-error event is raised below.
        val internalOptions = InternalOptionsFactory.createInternalOptions(options)
        val operationStartResult =
            operationInitializerCommandDecorator.executeOnBus(
                PrintingOperationInitializer(receipt, options, deviceSupplier.invoke())
            )
        // When the operation does not start, listeners get CantConnectToPrinter and the caller
        // gets false.
        if (operationStartResult.operationStarted) return true
        EventHandler.getInstance().printError(PrintError.CantConnectToPrinter, internalOptions)
        return false
    }
}
