/*
 * Wires the transaction-initialisation listeners into an AsyncEventHandler. It builds the prepaid
 * BIN list repository, fetcher, version checker and synchronizer, and also a config downloader and
 * loader. All of these are handed to the SDK initialisation listener. Every
 * TransactionInitializationEvent subtype is then bound to exactly one listener through set, keyed
 * by the event type and its listener type. The downloader and loader share the TransactionStatus
 * passed in, while the other listeners are built without arguments.
 */
package com.braberix.api.paymentsdk.eventhandling.transactioninitialization.domain

import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.TransactionStatus
import com.braberix.api.paymentsdk.eventhandling.AsyncEventHandler
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.binlist.application.BinListLoaderUseCase
import com.braberix.api.paymentsdk.eventhandling.binlist.application.BinListSynchronizer
import com.braberix.api.paymentsdk.eventhandling.binlist.application.BinListVersionChecker
import com.braberix.api.paymentsdk.eventhandling.binlist.infrastructure.PrepaidBinListFetcherImpl
import com.braberix.api.paymentsdk.eventhandling.binlist.infrastructure.PrepaidBinListRepositoryImpl
import com.braberix.api.paymentsdk.eventhandling.dataStoreBinList
import com.braberix.api.paymentsdk.eventhandling.transactioninitialization.application.DisableUserInteractionsButtonsListenerAsync
import com.braberix.api.paymentsdk.eventhandling.transactioninitialization.application.RestartTransactionListenerAsync
import com.braberix.api.paymentsdk.eventhandling.transactioninitialization.application.SdkInitializationListenerAsync
import com.braberix.api.paymentsdk.eventhandling.transactioninitialization.application.StartTransactionListenerAsync
import com.braberix.api.paymentsdk.eventhandling.transactioninitialization.application.TransactionDataInitializerListenerAsync
import com.braberix.api.paymentsdk.eventhandling.transactioninitialization.application.TransactionEventsSubscriber
import com.braberix.api.paymentsdk.eventhandling.transactioninitialization.application.TransactionInitializerListenerAsync
import com.braberix.api.paymentsdk.eventhandling.transactioninitialization.domain.services.ConfigDownloader
import com.braberix.api.paymentsdk.eventhandling.transactioninitialization.domain.services.ConfigLoader
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.networking.crapi.BinListApiInterface
import com.braberix.api.shared.networking.microservices.MicroServicesClientFactory
import kotlinx.coroutines.CoroutineScope

/**
 * An extension on AsyncEventHandler, so each set call registers on the receiver. Every call builds
 * a new set of dependencies and listener instances.
 */
internal fun AsyncEventHandler.transactionInitialization(
    scope: CoroutineScope,
    eventHandler: EventHandler,
    transactionStatus: TransactionStatus,
) {
    // Read from InstancesManager at call time, so that holder has to be populated before this
    // registration runs.
    val prepaidBinDao = InstancesManager.getPrepaidBinDao()

    // The !! throws a NullPointerException if no application context has been provided yet, so
    // registration depends on the context being available first.
    val binListDataStore = ApplicationProvider.getApplicationContext()!!.dataStoreBinList

    // The same repository instance is passed to both the version checker and the synchronizer, so
    // both work against the same DAO and DataStore.
    val prepaidBinListRepository = PrepaidBinListRepositoryImpl(prepaidBinDao, binListDataStore)
    // The fetcher reaches the BIN list service through a client created without authentication.
    val prepaidBinListFetcher =
        PrepaidBinListFetcherImpl(MicroServicesClientFactory.generateInstanceWithoutAuthentication("https://binlist-api.example/").create(BinListApiInterface::class.java))

    val prepaidBinListVersionChecker = BinListVersionChecker(prepaidBinListFetcher, prepaidBinListRepository)
    val prepaidBinListSynchronizer = BinListSynchronizer(prepaidBinListFetcher, prepaidBinListRepository)
    // Takes the card reader API from InstancesManager and the same TransactionStatus that the
    // loader below receives.
    val configDownloader = ConfigDownloader(transactionStatus, crApiInterface = InstancesManager.getCardReaderApi())
    val configLoader = ConfigLoader(configDownloader, transactionStatus)

    // Pairs the version checker with the synchronizer, which is passed in as the loader.
    val binListLoaderUseCase = BinListLoaderUseCase(
        binListVersionChecker = prepaidBinListVersionChecker,
        binListSynchronizer = prepaidBinListSynchronizer,
    )

    // Only the SDK initialisation listener receives the coroutine scope, the event handler and the
    // loaders built above.
    set<TransactionInitializationEvent.InitializeSDK,AsyncEventListener<TransactionInitializationEvent.InitializeSDK>>(
        SdkInitializationListenerAsync(
            scope = scope,
            eventHandler = eventHandler,
            configLoader = configLoader,
            binListLoaderUseCase = binListLoaderUseCase,
        )
    )
    set<TransactionInitializationEvent.InitializeTransactionDataEvent,AsyncEventListener<TransactionInitializationEvent.InitializeTransactionDataEvent>>(
        TransactionDataInitializerListenerAsync()
    )
    set<TransactionInitializationEvent.DisableUserInteractionsButtons,AsyncEventListener<TransactionInitializationEvent.DisableUserInteractionsButtons>>(
        DisableUserInteractionsButtonsListenerAsync()
    )
    set<TransactionInitializationEvent.SubscribeToTransactionEventsEvent,AsyncEventListener<TransactionInitializationEvent.SubscribeToTransactionEventsEvent>>(
        TransactionEventsSubscriber()
    )
    // This listener emits either StartTransactionEvent or a failure result, so the
    // StartTransactionEvent registration below handles its success path.
    set<TransactionInitializationEvent.InitializeTransactionEvent,AsyncEventListener<TransactionInitializationEvent.InitializeTransactionEvent>>(
        TransactionInitializerListenerAsync()
    )
    set<TransactionInitializationEvent.StartTransactionEvent,AsyncEventListener<TransactionInitializationEvent.StartTransactionEvent>>(
        StartTransactionListenerAsync()
    )
    set<TransactionInitializationEvent.RestartTransactionEvent,AsyncEventListener<TransactionInitializationEvent.RestartTransactionEvent>>(
        RestartTransactionListenerAsync()
    )
}
