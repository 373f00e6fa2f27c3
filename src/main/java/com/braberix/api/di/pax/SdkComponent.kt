/*
 * Root object graph of the PAX SDK, built once per SDK start from the device, the settings, the
 * credentials and the processing mode. It hands out the command handlers and operation
 * initializers that HapiImpl and the command bus run, and the configurations child component.
 */
package com.braberix.api.di.pax

import com.braberix.api.BraberixCredentials
import com.braberix.api.Settings
import com.braberix.api.di.ConfigurationsComponent
import com.braberix.api.di.ConfigurationsComponentHolder
import com.braberix.api.operationinitializer.operationinitializer.CardPanInitializer
import com.braberix.api.operationinitializer.operationinitializer.DeferredTokenizationInitializer
import com.braberix.api.operationinitializer.operationinitializer.DeleteDeviceConfigInitializer
import com.braberix.api.operationinitializer.operationinitializer.DeleteStoredTransactionHandler
import com.braberix.api.operationinitializer.operationinitializer.GetTransactionListCommandHandler
import com.braberix.api.operationinitializer.operationinitializer.PaxConnectCommandHandler
import com.braberix.api.operationinitializer.operationinitializer.PaxDisconnectInitializer
import com.braberix.api.operationinitializer.operationinitializer.PreAuthorizationCaptureInitializer
import com.braberix.api.operationinitializer.operationinitializer.PreAuthorizationIncreaseInitializer
import com.braberix.api.operationinitializer.operationinitializer.PreAuthorizationInitializer
import com.braberix.api.operationinitializer.operationinitializer.PreAuthorizationReversalInitializer
import com.braberix.api.operationinitializer.operationinitializer.RefundInitializer
import com.braberix.api.operationinitializer.operationinitializer.RefundReversalInitializer
import com.braberix.api.operationinitializer.operationinitializer.SafSaleOperationInitializer
import com.braberix.api.operationinitializer.operationinitializer.SaleOperationInitializer
import com.braberix.api.operationinitializer.operationinitializer.SaleReversalInitializer
import com.braberix.api.operationinitializer.operationinitializer.SetLogLevelInitializer
import com.braberix.api.operationinitializer.operationinitializer.SignatureResultCommandHandler
import com.braberix.api.operationinitializer.operationinitializer.TipAdjustmentInitializer
import com.braberix.api.operationinitializer.operationinitializer.TokenizeCardInitializer
import com.braberix.api.operationinitializer.operationinitializer.TokenizedOperationInitializer
import com.braberix.api.operationinitializer.operationinitializer.TokenizedSaleOperation
import com.braberix.api.operationinitializer.operationinitializer.UpdateInitializer
import com.braberix.api.operationinitializer.operationinitializer.pax.PaxPrintingInitializer
import com.braberix.api.operationinitializer.operationinitializer.pax.PaxSearchDevicesCommandHandler
import com.braberix.api.operationinitializer.operationinitializer.pax.PaxStopTransactionCommandHandler
import com.braberix.api.operationinitializer.operationinitializer.pax.getsaftransactionstatus.GetSafTransactionStatusCommandHandler
import com.braberix.api.operationinitializer.operationinitializer.pax.transactionforwarding.ForwardStoredTransactionsCommandHandler
import com.braberix.api.queries.queryhandler.pax.PaxBluetoothStatusQueryHandler
import com.braberix.api.queries.queryhandler.pax.PaxConnectionStatusQueryHandler
import com.braberix.api.queries.queryhandler.pax.PaxPairedDevicesQueryHandler
import com.braberix.api.shared.Device
import com.braberix.api.shared.TransactionProcessingMode

interface SdkComponent {
    /**
     * The first four provisions are handlers for stored transactions. Callers take whichever one
     * matches the command they run and need not touch the others.
     */
    fun forwardStoredTransactionsCommandHandler(): ForwardStoredTransactionsCommandHandler

    fun getSafTransactionStatusCommandHandler(): GetSafTransactionStatusCommandHandler

    fun deleteStoredTransactionHandler(): DeleteStoredTransactionHandler

    fun getTransactionListCommandHandler(): GetTransactionListCommandHandler

    /**
     * Each initializer from here down is a separate provision, so callers that need only one
     * operation ask for just that one and build nothing else.
     */
    fun updateInitializer(): UpdateInitializer

    fun refundInitializer(): RefundInitializer

    fun preAuthorizationInitializer(): PreAuthorizationInitializer

    fun preAuthorizationCaptureInitializer(): PreAuthorizationCaptureInitializer

    fun saleReversalInitializer(): SaleReversalInitializer

    fun refundReversalInitializer(): RefundReversalInitializer

    fun preAuthorizationReversalInitializer(): PreAuthorizationReversalInitializer

    /**
     * Disconnecting, printing and the Bluetooth and connection status queries each have their own
     * provision. Being separate types, they can be swapped in the graph one at a time.
     */
    fun paxDisconnectInitializer(): PaxDisconnectInitializer

    fun paxPrintingInitializer(): PaxPrintingInitializer

    fun paxBluetoothStatusQueryHandler(): PaxBluetoothStatusQueryHandler

    fun paxConnectionStatusQueryHandler(): PaxConnectionStatusQueryHandler

    fun paxStopTransactionCommandHandler(): PaxStopTransactionCommandHandler

    fun signatureResultCommandHandler(): SignatureResultCommandHandler

    fun cardPanInitializer(): CardPanInitializer

    fun deleteDeviceConfigInitializer(): DeleteDeviceConfigInitializer

    fun tipAdjustmentInitializer(): TipAdjustmentInitializer

    fun paxSearchDevicesCommandHandler(): PaxSearchDevicesCommandHandler

    fun preAuthorizationIncreaseInitializer(): PreAuthorizationIncreaseInitializer

    fun tokenizeCardInitializer(): TokenizeCardInitializer

    fun deferredTokenizationInitializer(): DeferredTokenizationInitializer

    /**
     * The return type is TokenizedSaleOperation, named unlike the Initializer types around it,
     * while the method follows the same pattern as the rest.
     */
    fun tokenizedSaleOperation(): TokenizedSaleOperation

    fun saleOperationInitializer(): SaleOperationInitializer

    fun safSaleOperationInitializer(): SafSaleOperationInitializer

    fun tokenizedOperationInitializer(): TokenizedOperationInitializer

    fun setLogLevelInitializer(): SetLogLevelInitializer

    fun paxPairedDevicesQueryHandler(): PaxPairedDevicesQueryHandler

    fun paxConnectCommandHandler(): PaxConnectCommandHandler

    /**
     * The holder and the factory are handed out separately. Code that reaches the configurations
     * graph may go through either one.
     */
    fun configurationsComponentHolder(): ConfigurationsComponentHolder

    /**
     * A child component built from this factory can use the bindings of this graph as well as its
     * own, so configuration code sees the same device, settings and credentials.
     */
    fun configurationsComponent(): ConfigurationsComponent.Factory

    /**
     * Dagger generates the implementation of this factory together with the component.
     */
    interface Factory {
        /**
         * Each call builds a new, independent graph. Objects created inside one SdkComponent are
         * never shared with a second one made by another call.
         */
        fun create(
            device: Device,
            settings: Settings,
            credentials: BraberixCredentials,
            transactionProcessingMode: TransactionProcessingMode
        ): SdkComponent
    }
}
