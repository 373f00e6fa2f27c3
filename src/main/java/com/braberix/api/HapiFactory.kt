/*
 * Builds and wires the SDK's shared singletons, then returns a ready API object. Every public
 * getAsyncInterface overload fills in defaults and funnels into getHapiInstance. That method
 * validates credentials, configures common SDK state, and resets the global event handler, query
 * registry and command bus. It then picks a device-specific factory, subscribes initialization
 * commands and sets up HapiImpl. getStoreAndForwardPaymentsApi repeats the same sequence on the
 * same singletons, so each call to either entry point replaces the wiring left by the previous
 * one.
 */
package com.braberix.api

import android.content.Context

import com.braberix.api.analytics.QueenDatabase
import com.braberix.api.analytics.QueenHelper
import com.braberix.api.analytics.SdkStartedEvent
import com.braberix.api.sdkfactory.CommonSdkFactory
import com.braberix.api.sdkfactory.DatecsSdkFactory
import com.braberix.api.sdkfactory.PaxSdkFactory
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Events.Common
import com.braberix.api.shared.Events.MposRequired
import com.braberix.api.shared.Events.PosRequired
import com.braberix.api.shared.Events.SmartposRequired
import com.braberix.api.shared.Events.TransactionResultEnricher
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionProcessingMode
import com.braberix.api.shared.Util
import com.braberix.api.shared.analytics.Analytics
import com.braberix.api.shared.queryhandler.InMemoryQueryBus
import com.braberix.api.shared.queryhandler.InMemoryQueryHandlerRegistry
import com.braberix.api.shared.storeandforward.StoreAndForwardPaymentsApi
import com.braberix.api.shared.synceventhandling.SyncCommandBus

import java.security.InvalidParameterException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import annotations.PluginGenerated

/**
 * Braberix API factory
 */
object HapiFactory {
    /**
     * Returns the Braberix API.
     *
     * @param context the Android context.
     * @param credentials the Braberix credentials.
     * @param settings the settings.
     * @param transactionResultEnricher optional enricher for transaction results.
     *
     * @return Hapi
     */
    @JvmStatic
    @PluginGenerated
    fun getAsyncInterface(
        delegate: SmartposRequired,
        context: Context?,
        credentials: BraberixCredentials,
        settings: Settings,
        transactionResultEnricher: TransactionResultEnricher?
    ): Hapi =
        getHapiInstance(delegate, credentials, settings, transactionResultEnricher)

    /** @suppress */
    @JvmStatic
    @PluginGenerated
    fun getAsyncInterface(delegate: MposRequired, context: Context?, credentials: BraberixCredentials): Hapi =
        getAsyncInterface(delegate, context, credentials, Settings())

    /** @suppress */
    @JvmStatic
    @PluginGenerated
    fun getAsyncInterface(delegate: MposRequired, credentials: BraberixCredentials): Hapi =
        getAsyncInterface(delegate, null, credentials, Settings())

    /** @suppress */
    @JvmStatic
    @PluginGenerated
    fun getAsyncInterface(
        delegate: PosRequired,
        context: Context?,
        credentials: BraberixCredentials,
        settings: Settings,
    ): Hapi =
        getAsyncInterface(delegate, context, credentials, settings, null)

    /** @suppress */
    @JvmStatic
    @PluginGenerated
    fun getAsyncInterface(delegate: PosRequired, credentials: BraberixCredentials): Hapi =
        getAsyncInterface(delegate, null, credentials, Settings(), null)

    /** @suppress */
    @JvmStatic
    @PluginGenerated
    fun getAsyncInterface(
        delegate: SmartposRequired,
        context: Context?,
        credentials: BraberixCredentials,
        settings: Settings
    ): Hapi =
        getAsyncInterface(delegate, context, credentials, settings, null)

    /** @suppress */
    @JvmStatic
    @PluginGenerated
    fun getAsyncInterface(
        delegate: SmartposRequired,
        context: Context?,
        credentials: BraberixCredentials,
    ): Hapi =
        this.getAsyncInterface(delegate, context, credentials, Settings(), null)

    /** @suppress */
    @JvmStatic
    @PluginGenerated
    fun getAsyncInterface(delegate: SmartposRequired, credentials: BraberixCredentials): Hapi =
        getAsyncInterface(delegate, null, credentials, Settings(), null)

    /** @suppress */
    @JvmStatic
    @PluginGenerated
    fun getAsyncInterface(
        delegate: PosRequired,
        context: Context?,
        credentials: BraberixCredentials,
        settings: Settings,
        transactionResultEnricher: TransactionResultEnricher?
    ): Hapi =
        getHapiInstance(delegate, credentials, settings, transactionResultEnricher)

    /**
     * Uses default Settings and no enricher. Like every overload here, it never passes context on
     * to getHapiInstance.
     */
    @JvmStatic
    @PluginGenerated
    fun getAsyncInterface(
        delegate: PosRequired,
        context: Context?,
        credentials: BraberixCredentials,
    ): Hapi =
        this.getAsyncInterface(delegate, context, credentials, Settings(), null)

    /** @suppress */
    @JvmStatic
    @PluginGenerated
    fun getAsyncInterface(
        delegate: MposRequired,
        context: Context?,
        credentials: BraberixCredentials,
        settings: Settings
    ): Hapi =
        getHapiInstance(delegate, credentials, settings, null)

    /**
     * All three delegate kinds are passed in as Common, so one path serves every overload. Null
     * credentials skip validation, and on the non-payment branch they are replaced by a default
     * BraberixCredentials.
     */
    private fun getHapiInstance(
        delegate: Common,
        credentials: BraberixCredentials?,
        settings: Settings = Settings(),
        transactionResultEnricher: TransactionResultEnricher?
    ): Hapi {
        // A new scope is created on every call. SupervisorJob stops one failing child coroutine
        // from cancelling its siblings, and the generated handler receives uncaught exceptions.
        val coroutineScope =
            CoroutineScope(Dispatchers.Default + SupervisorJob() + ExceptionHandlerFactory.generateInstance())

        // Validation runs before any global state is touched. A blank shared secret therefore
        // throws and leaves the previous wiring in place.
        credentials?.let { validateParameters(it) }

        CommonSdkFactory.configure(delegate, credentials, settings)

        val queenHelper = instanceQueen()
        // Clearing before registering leaves the queen helper as the only events delegate.
        // Reversing the two calls would wipe it out.
        EventHandler.getInstance().clearListeners()
        EventHandler.getInstance().registerEventsDelegate(queenHelper)

        val queryHandlerRegistry = InMemoryQueryHandlerRegistry
        // The registry and the bus are singleton objects. Clearing them drops handlers from any
        // earlier factory call before the device factory registers new ones.
        queryHandlerRegistry.clearListeners()
        val syncCommandBus = SyncCommandBus
        syncCommandBus.clearAllListeners()
        // Android payment devices get the Pax factory in online mode, with the enricher and the
        // scope. Other devices get the Datecs factory, which receives neither and needs non-null
        // credentials.
        val deviceActionRegistry = if (AndroidDeviceIdentifier.getDevice().isAndroidPayment) {
            PaxSdkFactory.configure(
                credentials = credentials,
                syncCommandBus = syncCommandBus,
                settings = settings,
                transactionResultEnricher = transactionResultEnricher,
                coroutineScope = coroutineScope,
                inMemoryQueryBus = queryHandlerRegistry,
                transactionProcessingMode = TransactionProcessingMode.ONLINE
            )
        } else {
            DatecsSdkFactory.configure(
                syncCommandBus,
                credentials ?: BraberixCredentials(),
                settings,
                queryHandlerRegistry
            )
        }

        // Runs only after the device factory has registered on the bus, and before HapiImpl
        // receives that bus.
        syncCommandBus.subscribeInitializationCommands(queenHelper, coroutineScope)

        // Built over the same registry instance that the device factory just filled.
        val asyncQueryBus = InMemoryQueryBus(queryHandlerRegistry)

        // HapiImpl is a shared object, so every call returns that same instance, set up with the
        // newly built bus and registry.
        HapiImpl.setup(syncCommandBus, asyncQueryBus, deviceActionRegistry)

        // Tracked only once all the wiring above has completed without throwing.
        Analytics.track(SdkStartedEvent())

        return HapiImpl
    }

    /**
     * A new helper and database are created on each factory call, and the previous helper is
     * dropped from the event handler.
     */
    private fun instanceQueen() =
        QueenHelper(QueenDatabase())

    /** Returns the Store and Forward Payments API
     * @param delegate Smartpos required delegate
     * @param credentials nullable credentials, validated when not null
     * @param settings settings for this SDK operation */

    fun getStoreAndForwardPaymentsApi(
        delegate: SmartposRequired,
        credentials: BraberixCredentials?,
        settings: Settings = Settings(),
    ): StoreAndForwardPaymentsApi {
        // Follows the same order as getHapiInstance, with its own supervisor scope per call.
        val coroutineScope =
            CoroutineScope(Dispatchers.Default + SupervisorJob() + ExceptionHandlerFactory.generateInstance())

        credentials?.let { validateParameters(it) }

        CommonSdkFactory.configure(delegate, credentials, settings)

        val queenHelper = instanceQueen()
        EventHandler.getInstance().clearListeners()
        EventHandler.getInstance().registerEventsDelegate(queenHelper)

        val queryHandlerRegistry = InMemoryQueryHandlerRegistry
        queryHandlerRegistry.clearListeners()
        val syncCommandBus = SyncCommandBus
        syncCommandBus.clearAllListeners()
        // There is no device check: the Pax factory is always used, in STORE_AND_FORWARD mode and
        // without an enricher. This path tracks no SdkStartedEvent.
        val deviceActionRegistry =
            PaxSdkFactory.configure(
                credentials = credentials,
                syncCommandBus = syncCommandBus,
                settings = settings,
                transactionResultEnricher = null,
                coroutineScope = coroutineScope,
                inMemoryQueryBus = queryHandlerRegistry,
                transactionProcessingMode = TransactionProcessingMode.STORE_AND_FORWARD
            )

        syncCommandBus.subscribeInitializationCommands(queenHelper, coroutineScope)

        val asyncQueryBus = InMemoryQueryBus(queryHandlerRegistry)

        // Also a shared object. Calling getAsyncInterface afterwards clears the listeners
        // registered here, and the reverse also holds.
        StoreAndForwardPaymentsApiImpl.setup(syncCommandBus, asyncQueryBus, deviceActionRegistry)

        return StoreAndForwardPaymentsApiImpl
    }

    /**
     * Only sharedSecret is checked, and Util.isBlank decides what counts as blank. The message is
     * logged at Info level before the exception is thrown.
     */
    @Throws(InvalidParameterException::class)
    fun validateParameters(credentials: BraberixCredentials) {
        if (Util.isBlank(credentials.sharedSecret)) {
            val message =
                "Could not initialize Braberix's SDK. Unable to set a null shared secret"

            Logger.log(LogLevel.Info, message)
            throw InvalidParameterException(message)
        }
    }
}
