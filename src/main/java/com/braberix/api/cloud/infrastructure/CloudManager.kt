/*
 * Starts, restarts and stops one cloud service for this device, and keeps it in
 * cloudApiServicePusher. initCloudApiService registers a delegate from CloudApiServiceFactory.
 * When CloudApiServiceInitialization sees InitialisationComplete, it launches startup with retries
 * on the shared coroutine scope and then registers the connector. The connector restarts the
 * service when a config update finishes and stops it on disconnect. initWithSdkComponent must run
 * before cloudComponent is first read. restartLock keeps restarts from overlapping.
 */
package com.braberix.api.cloud.infrastructure

import com.braberix.api.cloud.domain.CloudService
import com.braberix.api.cloud.infrastructure.connection.CloudProvidersStatus
import com.braberix.api.di.CloudComponent
import com.braberix.api.di.DaggerCloudComponent
import com.braberix.api.di.pax.SdkComponent
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.utils.AppInfoUtil
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.ConnectionMethod
import com.braberix.api.shared.ConnectionStatus
import com.braberix.api.shared.CoroutinesHelper
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Events
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.Logger
import com.braberix.api.shared.StatusInfo
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal object CloudManager {
    /**
     * Timing and retry count passed to CoroutinesHelper.incrementalWaitForCondition by
     * initializeCloudApiServiceWithRetries.
     */
    internal const val CLOUD_INITIALIZATION_STEP_DELAY_MS = 30_000L
    internal const val CLOUD_INITIALIZATION_MAX_DELAY_MS = 300_000L // 5 minutes
    internal const val CLOUD_INITIALIZATION_RETRIES = 30
    internal const val CLOUD_INITIALIZATION_INITIAL_DELAY_MS = 30_000L

    /**
     * Set by initWithSdkComponent; reading this lateinit property before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sdkComponentRef: com.braberix.api.di.pax.SdkComponent

    /**
     * Built once, on first access, from whatever sdkComponentRef holds then; later calls to
     * initWithSdkComponent do not rebuild it.
     */
    internal val cloudComponent by lazy {
        DaggerCloudComponent.factory().create(sdkComponentRef)
    }

    private val exceptionHandler = ExceptionHandlerFactory.generateInstance()
    /**
     * True only while lockingRestart is running a restart.
     */
    private val restartLock = AtomicBoolean(false)
    /**
     * The SupervisorJob keeps one failed launch from cancelling the other coroutines, and
     * exceptionHandler receives their uncaught exceptions.
     */
    internal var coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob() + exceptionHandler)

    // Provider instances
    internal var cloudApiServicePusher: CloudService? = null

    class CloudApiClientServiceConnector : Events.CurrentTransactionStatus, Events.ConnectionStatusChanged {
        override fun currentTransactionStatus(info: StatusInfo, device: Device) {
            if (info.status == StatusInfo.Status.UpdateConfigFinished) {
                asyncRestart()
            }
        }

        /**
         * The field is read into a local first, so the null check and the stopService call see the
         * same instance. This stops the service but leaves the field set.
         */
        override fun connectionStatusChanged(status: ConnectionStatus, device: Device) {
            val push = cloudApiServicePusher
            if (status == ConnectionStatus.Disconnected && push != null)
                push.stopService()
        }
    }

    /**
     * The device id joins serial and type with a hyphen, so serial "A1" and type "X" give "A1-X".
     * Each parameter defaults to live app, device or config state.
     */
    internal fun getDevice(
        serial: String = AppInfoUtil.getSerialNumber(),
        type: String = AndroidDeviceIdentifier.getDevice().name,
        sharedSecret: String = InstancesManager.configManager.sharedSecret()
    ): Device = Device(
        "${serial}-${type}",
        "",
        null,
        ConnectionMethod.ANDROID_PAYMENT,
        sharedSecret,
    )

    /**
     * Returns at once; the result is only logged. If another restart holds the lock, this one logs
     * failure without doing anything.
     */
    internal fun asyncRestart() {
        coroutineScope.launch {
            if (lockingRestart()) {
                Logger.info("CLOUD - restart successful")
            } else {
                Logger.info("CLOUD - restart failed")
            }
        }
    }

    /**
     * Returns false and leaves a busy service running. Returns true if nothing was running, or
     * after the service has been stopped and cleared.
     */
    internal fun closeCloudApiService(): Boolean {
        val push = cloudApiServicePusher

        if (push != null) {
            if (push.isBusy())
                return false
            push.stopService()
            cloudApiServicePusher = null
        }
        return true
    }

    fun initCloudApiService() {
        EventHandler.instance.registerEventsDelegate(CloudApiServiceFactory.getCloudApiServiceInitializationInstance())
    }

    internal fun initWithSdkComponent(sdkComponent: SdkComponent) {
        sdkComponentRef = sdkComponent
    }

    internal suspend fun initializeCloudApiService(): Boolean {
        Logger.info("Initializing Cloud Service")

        // A busy service is never replaced; the attempt counts as failed.
        if (!closeCloudApiService())
            return false

        val device = getDevice()
        val status = CloudProvidersStatus(device, EventHandler.instance)
        val start = System.currentTimeMillis()
        val service = instancePusherCloudApiService(cloudComponent, device, status)
        println("Cloud initialization time: " + ((System.currentTimeMillis() - start)))

        if (service != null) {
            cloudApiServicePusher = service
            Logger.info("CLOUD - Pusher started successfully")
            // The provider is marked connected only after the new service has been stored.
            status.connectedProvider(CloudProvider.PUSHER)
            return true
        }
        Logger.info("CLOUD - CloudApiService failed to start")
        Logger.info("CLOUD - Pusher: $service")
        return false
    }

    suspend fun initializeCloudApiServiceWithRetries(): Boolean {
        val initialized = CoroutinesHelper.incrementalWaitForCondition(
            condition = { initializeCloudApiService() },
            initialDelayMs = CLOUD_INITIALIZATION_INITIAL_DELAY_MS,
            stepDelayMs = CLOUD_INITIALIZATION_STEP_DELAY_MS,
            maxDelayMs = CLOUD_INITIALIZATION_MAX_DELAY_MS,
            maxAttempts = CLOUD_INITIALIZATION_RETRIES,
        )
        return initialized
    }

    class CloudApiServiceInitialization : Events.CurrentTransactionStatus {
        override fun currentTransactionStatus(info: StatusInfo, device: Device) {
            if (info.status == StatusInfo.Status.InitialisationComplete)
                coroutineScope.launch {
                    initializeCloudApiServiceWithRetries()
                    // The connector is registered after the retries end, whether or not they
                    // succeeded.
                    EventHandler.instance.registerEventsDelegate(CloudApiServiceFactory.getCloudApiClientServiceConnectorInstance())
            }
        }
    }

    internal suspend fun instancePusherCloudApiService(
        cloudComponent: CloudComponent,
        device: Device,
        cloudProvidersStatus: CloudProvidersStatus
    ): CloudService? {
        // With no notification manager, no service is built.
        val pusherNotificationManager = CloudApiServiceFactory.newPusherNotificationManager(cloudProvidersStatus, sharedSecret = InstancesManager.configManager.sharedSecret())
        if(pusherNotificationManager == null){
            Logger.info("CLOUD - pusherNotificationManager is null")
            return null
        } else {
            val cloudApiService = CloudApiServiceFactory.newCloudApiServiceInstance(
                cloudComponent = cloudComponent,
                device = device,
                notificationManager = pusherNotificationManager,
                sharedSecret = InstancesManager.configManager.sharedSecret()
            )
            // The service is returned only if startService reports success; otherwise the caller
            // gets null.
            return if(cloudApiService.startService()) {
                cloudApiService
            } else {
                Logger.info("CLOUD - PusherCloudApiService failed to start")
                null
            }
        }
    }

    internal suspend fun lockingRestart(): Boolean {
        // Only the caller that switches the flag from false to true runs a restart; a concurrent
        // caller gets false at once.
        if (!restartLock.compareAndSet(false, true)) {
            return false
        }
        try {
            return restart()
        } finally {
            // Runs in finally, so the lock is released even when restart throws.
            restartLock.set(false)
        }
    }

    /**
     * Clears the service reference without stopping it, and releases the lock.
     */
    internal fun resetSingletons() {
        cloudApiServicePusher = null
        restartLock.set(false)
    }

    internal suspend fun restart(): Boolean {
        return initializeCloudApiServiceWithRetries()
    }

}
