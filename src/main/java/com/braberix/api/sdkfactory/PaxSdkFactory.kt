/*
 * Wires up the PAX payment SDK at startup. configure builds a Device that describes this Android
 * terminal, creates the Dagger SdkComponent from it, and hands that component to HapiImpl and
 * CloudManager. It then sets up MOTO transactions, either at once from the supplied credentials or
 * later through a callback when a credential-less configuration loads. It also registers the
 * command handlers for the processing mode and the online PAX queries. Background work is launched
 * on the caller's scope, and the returned lambda exposes the Device.
 */
package com.braberix.api.sdkfactory

import com.braberix.api.BraberixCredentials
import com.braberix.api.HapiImpl
import com.braberix.api.Settings
import com.braberix.api.cloud.application.DefaultEnrichTransactionResultListener
import com.braberix.api.cloud.application.EnrichTransactionResultListener
import com.braberix.api.cloud.infrastructure.CloudManager
import com.braberix.api.di.pax.DaggerSdkComponent
import com.braberix.api.paymentsdk.BraberixApplication
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.utils.AppInfoUtil
import com.braberix.api.shared.AndroidDevice
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.ConnectionMethod
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Events
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.ExcludeFromCoverage
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionProcessingMode
import com.braberix.api.shared.queryhandler.InMemoryQueryHandlerRegistry
import com.braberix.api.shared.synceventhandling.SyncCommandBus
import com.braberix.api.subscribeOnlinePaxQueries

import io.reactivex.rxjava3.plugins.RxJavaPlugins

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@ExcludeFromCoverage(reason = "This class is currently impossible to be tested. It needs a refactor so it does not do side effects on singletons ")
internal object PaxSdkFactory {

    /**
     * Chooses the end-of-transaction listener. With an enricher, the enricher is first registered
     * as an events delegate, and the enriching listener gets its own scope on Dispatchers.Default.
     * In that scope SupervisorJob stops one failed child from cancelling the others, and the
     * generated handler receives uncaught exceptions. Without an enricher, the default listener is
     * used.
     */
    private fun getTransactionResultEnricher(transactionResultEnricher: Events.TransactionResultEnricher?): Events.EndOfTransaction {
        if (transactionResultEnricher != null) {
            EventHandler.instance.registerEventsDelegate(transactionResultEnricher)
            return EnrichTransactionResultListener(EventHandler.instance, CoroutineScope(Dispatchers.Default + SupervisorJob() + ExceptionHandlerFactory.generateInstance()))
        }

        return DefaultEnrichTransactionResultListener(EventHandler.instance)
    }

    fun configure(
            credentials: BraberixCredentials?,
            syncCommandBus: SyncCommandBus,
            settings: Settings,
            transactionResultEnricher: Events.TransactionResultEnricher?,
            coroutineScope: CoroutineScope,
            inMemoryQueryBus: InMemoryQueryHandlerRegistry,
            transactionProcessingMode: TransactionProcessingMode
    ): () -> Device {
        val device = AndroidDeviceIdentifier.getDevice()
        // A null credentials argument falls back to a default BraberixCredentials, so
        // sharedSecret comes from that default. The nullable parameter is still checked below to
        // choose the MOTO path.
        val braberixCredentials: BraberixCredentials = credentials ?: BraberixCredentials()
        val connectionSetting = Device(
                device.manufacturer().name,
                device.name,
                usbDevice = null,
                connectionMethod = ConnectionMethod.ANDROID_PAYMENT,
                sharedSecret = braberixCredentials.sharedSecret
        )

        // Every handler and initializer obtained below comes from this single component.
        val sdkComponent = DaggerSdkComponent
                .factory()
                .create(connectionSetting, settings, braberixCredentials, transactionProcessingMode)

        // Both receive the component before the command subscription and the background launches
        // below.
        HapiImpl.injectSdkComponent(sdkComponent).also { CloudManager.initWithSdkComponent(sdkComponent) }

        // The same afterLoadConfig is passed to both MOTO initialization paths.
        val afterLoadConfig = AVSConfigurationFromHapi(HapiImpl)

        // The let block ends in an if with no else, so it evaluates to Unit and run executes only
        // when credentials is null. Non-null credentials with an empty cloudApiKey set up no MOTO
        // at all, neither now nor through the callback.
        credentials?.let {
            val cloudApiKey = it.cloudApiKey
            val sharedSecret = it.sharedSecret
            if (!cloudApiKey.isNullOrEmpty()) {
                // InstancesManager.androidDevice is assigned only on this path; the
                // credential-less path leaves it untouched.
                InstancesManager.androidDevice = AndroidDevice(
                        terminalType = AndroidDeviceIdentifier.getDevice(),
                        serialNumber = AppInfoUtil.getSerialNumber(),
                        model = android.os.Build.MODEL,
                        ssk = sharedSecret
                )

                MotoFactory.initializeMotoTransactions(
                        syncCommandBus,
                        sharedSecret,
                        cloudApiKey,
                        afterLoadConfig
                )
            }

        } ?: run {
            // Without credentials, MOTO setup is deferred to this callback on the config manager.
            // Only a non-empty apiKey triggers initialization, using the supplied motoSecret.
            InstancesManager.configManager.onCredentiallessConfigLoaded = { motoSecret, apiKey ->
                if (!apiKey.isNullOrEmpty()) {
                    MotoFactory.initializeMotoTransactions(
                            syncCommandBus,
                            motoSecret,
                            apiKey,
                            afterLoadConfig
                    )
                }
            }
        }

        // Only ONLINE gets the online table; every other TransactionProcessingMode falls through
        // to the SAF table.
        if (transactionProcessingMode == TransactionProcessingMode.ONLINE) {
            syncCommandBus.paxSubscribeOnlineCommands(sdkComponent)
        } else {
            syncCommandBus.paxSubscribeSafCommands(sdkComponent)
        }

        // Queries are subscribed the same way in both modes.
        inMemoryQueryBus.subscribeOnlinePaxQueries(sdkComponent)

        // BraberixApplication.init runs in its own coroutine, so neither configure nor the block
        // below waits for it.
        coroutineScope.launch { BraberixApplication.init() }

        // Replaces RxJava's global error handler, which by default passes undeliverable errors to
        // the thread's uncaught-exception handler, so such errors are only logged.
        coroutineScope.launch {
            //We override the default error handler for Rx's async stuff, that can fail without crashing the app
            RxJavaPlugins.setErrorHandler { e: Throwable ->
                Logger.error("""
                    Unhandled JavaRx Exception${e.message}
                    ${e.cause}
                    """.trimIndent())
            }

            val serialNumber = AppInfoUtil.getSerialNumber()
            // The end-of-transaction listener and the cloud API service are set up only when the
            // serial number is non-blank. Otherwise a supplied enricher is never registered as a
            // delegate either.
            if (!serialNumber.isNullOrBlank()) {
                EventHandler.instance.registerEventsDelegate(getTransactionResultEnricher(transactionResultEnricher))
                CloudManager.initCloudApiService()
            }

        }

        // The lambda always returns the same Device instance built above, not a fresh lookup.
        return { connectionSetting }
    }
}
