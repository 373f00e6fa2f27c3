/*
 * Connects to a payment device unless it is already connected or connecting and no forced
 * reconnect is asked for. It marks the status Connecting, sets up the shared instances and network
 * monitoring for the device, installs an async event handler and posts an SDK initialization
 * event. Callbacks on that event later set the status to Connected or NotConfigured. The returned
 * result only reports that setup started. A CryptoLibraryException thrown during setup becomes a
 * failed result.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.BraberixCredentials
import com.braberix.api.NetworkConnectivityManager
import com.braberix.api.Settings
import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.domain.ConnectionStatusHandler
import com.braberix.api.operationinitializer.commands.ConnectCommand
import com.braberix.api.paymentsdk.CryptoLibraryException
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.PaymentEngine
import com.braberix.api.paymentsdk.cancellation.IncompleteTransactionService
import com.braberix.api.paymentsdk.eventhandling.AsyncEventHandler
import com.braberix.api.paymentsdk.eventhandling.transactioninitialization.domain.TransactionInitializationEvent
import com.braberix.api.paymentsdk.eventhandling.transactioninitialization.domain.transactionInitialization
import com.braberix.api.paymentsdk.softwareupdates.UpdateManager
import com.braberix.api.shared.ConnectionStatus
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.TransactionProcessingMode
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.synceventhandling.SyncCommandHandler

class PaxConnectCommandHandler(
    private val transactionProcessingMode: TransactionProcessingMode,
    private val settings: Settings,
    private val credentials: BraberixCredentials,
    private val paymentEngine: PaymentEngine,
    private val connectionStatusHandler: ConnectionStatusHandler
) : SyncCommandHandler<ConnectCommand> {
    override fun invoke(eventPayload: ConnectCommand): OperationStartResult {
        // A connection that is already open or in progress is left alone and reported as success
        // with an empty reference and error, so repeated connect calls do not restart setup.
        // Setting forceReconnect on the device skips this check and always runs the full setup.
        if (
            !eventPayload.device.forceReconnect &&
            (connectionStatusHandler.isConnected() || connectionStatusHandler.isConnecting())
        ) {
            Logger.info("Connection is already established or in progress.");
            return OperationStartResult(true, "", "")
        }

        return try {
            val device = eventPayload.device

            Logger.info("Initializing connection to device: ${device.name}")
            // The status becomes Connecting before any setup runs, so a later connect call made
            // while setup is still running sees isConnecting() and returns early.
            connectionStatusHandler.updateConnectionStatus(ConnectionStatus.Connecting)
            paymentEngine.handlePrinterEvents()
            InstancesManager.instanceClasses(ApplicationProvider.getApplicationContext()!!,device)
            NetworkConnectivityManager.getInstance(device).startMonitoringNetwork(ApplicationProvider.getApplicationContext())

            // The handler must be installed on InstancesManager before the event is posted below,
            // because handleEvent is called on that shared instance. Each event it receives goes
            // to transactionInitialization with the shared scope, EventHandler and transaction
            // status.
            InstancesManager.asyncEventHandler = (AsyncEventHandler(InstancesManager.scope) {
                it.transactionInitialization(
                    InstancesManager.scope,
                    EventHandler.getInstance(),
                    InstancesManager.transactionStatus
                )
            })
            // On success, supported card brands and incomplete transactions are handled, the
            // transaction status is marked initialised and the processing mode is stored, and only
            // then is Connected published. On failure, the translated message is shown for 8000,
            // recorded on the transaction status, and the status becomes NotConfigured.
            InstancesManager.asyncEventHandler.handleEvent(
                TransactionInitializationEvent.InitializeSDK(
                    successfulInitialization = {
                        UpdateManager.sendSupportedCardBrands()
                        IncompleteTransactionService.handleIncompleteTransactions()
                        InstancesManager.transactionStatus.initialisationComplete()
                        InstancesManager.transactionProcessingMode = transactionProcessingMode
                        connectionStatusHandler.updateConnectionStatus(ConnectionStatus.Connected)
                    },
                    failedInitialization = { message: I18nStrings ->
                        EventHandler.getInstance().showMessage(
                            I18n.translate(message), true, 8000
                        )
                        InstancesManager.transactionStatus.updateFailed(message)
                        InstancesManager.transactionStatus.notInitialised()
                        connectionStatusHandler.updateConnectionStatus(ConnectionStatus.NotConfigured)
                    },
                    showUIComponents = settings.showSDKUIComponents,
                    receiptsAsURLs = settings.getReceiptsAsURLs,
                    sharedSecret = credentials.sharedSecret,
                    mode = transactionProcessingMode
                )
            )

            // This is returned as soon as the event is posted, so success here means setup
            // started, not that the device is Connected.
            OperationStartResult(true, "", "")
        } catch (ex: CryptoLibraryException) {
            Logger.error(ex)
            connectionStatusHandler.updateConnectionStatus(ConnectionStatus.NotConfigured)
            OperationStartResult(false, "", ex.message ?: "Connection failed")
        } catch (ex: Exception) {
            connectionStatusHandler.updateConnectionStatus(ConnectionStatus.NotConfigured)
            throw ex
        }
    }
}
