/*
 * Creates and holds the objects the cloud payment channel needs, all through companion functions.
 * Two manager objects are created lazily on first request, then reused until resetSingletons
 * clears them. Building a service takes two calls in order: newPusherNotificationManager derives a
 * private channel name and a signed token from the device serial, type and shared secret.
 * newCloudApiServiceInstance then takes that manager, loads the end-of-transaction storage with
 * the same device credentials, and has the dependency-injection component build the service around
 * the manager.
 */
package com.braberix.api.cloud.infrastructure

import com.braberix.api.cloud.infrastructure.connection.CloudProvidersStatus
import com.braberix.api.cloud.infrastructure.pusher.CloudEndOfTransactionStorage
import com.braberix.api.cloud.infrastructure.pusher.PusherCloudApiService
import com.braberix.api.cloud.infrastructure.pusher.PusherNotificationManager
import com.braberix.api.cloud.infrastructure.pusher.PusherNotificationManagerFactory
import com.braberix.api.di.CloudComponent
import com.braberix.api.domain.url.Endpoint
import com.braberix.api.paymentsdk.utils.AppInfoUtil
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.Device
import com.braberix.api.shared.Util
import com.braberix.api.shared.cloud.CloudUtils

internal abstract class CloudApiServiceFactory {

    companion object {
        private val cloudApiEndpoint: Endpoint = Endpoint.create("https://cloud.example")!!

        // reference for the CloudApiServiceInitialization singleton, so we only create one instance at a time
        internal var cloudApiServiceInitialization: CloudManager.CloudApiServiceInitialization? = null
        /**
         * Returns the stored instance if there is one; otherwise creates one, stores it and
         * returns it, so repeated calls share one object.
         */
        internal fun getCloudApiServiceInitializationInstance(): CloudManager.CloudApiServiceInitialization {
            return cloudApiServiceInitialization ?: run {
                val initialization = CloudManager.CloudApiServiceInitialization()
                cloudApiServiceInitialization = initialization
                initialization
            }
        }

        // reference for the CloudApiClientServiceConnector singleton, so we only create one instance at a time
        internal var cloudApiClientServiceConnector: CloudManager.CloudApiClientServiceConnector? = null
        internal fun getCloudApiClientServiceConnectorInstance(): CloudManager.CloudApiClientServiceConnector {
            return cloudApiClientServiceConnector ?: run {
                val connector = CloudManager.CloudApiClientServiceConnector()
                cloudApiClientServiceConnector = connector
                connector
            }
        }

        /**
         * Clears both stored references, so the next getter call builds a fresh instance instead
         * of returning the old one.
         */
        internal fun resetSingletons() {
            cloudApiServiceInitialization = null
            cloudApiClientServiceConnector = null
        }

        @Suppress("LongParameterList")
        internal suspend fun newPusherNotificationManager(
            cloudProvidersStatus: CloudProvidersStatus,
            serial: String = AppInfoUtil.getSerialNumber(),
            type: String = AndroidDeviceIdentifier.getDevice().name,
            sharedSecret: String,
            endpoint: Endpoint = cloudApiEndpoint,
            cloudEotStorage: CloudEndOfTransactionStorage = CloudEndOfTransactionStorage.getInstance(),
        ): PusherNotificationManager? {
            // Example: serial "ABC123" and type "PAX" give the channel "private-ABC123-PAX".
            val channel = "private-$serial-$type"
            val formattedNowDate: String = Util.getFormattedNowDate()!!
            // One formatted date string is used both to compute the token and as the date passed
            // to the manager factory, so the token and the date it was made with always match.
            val token = CloudUtils.generateCRKeyCloud(
                serial,
                formattedNowDate,
                type,
                sharedSecret,
            )

            return PusherNotificationManagerFactory.generatePusherNotificationManager(
                endpoint = endpoint,
                channelName = channel,
                timestamp = formattedNowDate,
                key = token,
                cloudProvidersStatus = cloudProvidersStatus,
                eotStorage = cloudEotStorage,
            )
        }

        @Suppress("LongParameterList")
        fun newCloudApiServiceInstance(
            cloudComponent: CloudComponent,
            device: Device,
            notificationManager: PusherNotificationManager,
            serial: String = AppInfoUtil.getSerialNumber(),
            type: String = AndroidDeviceIdentifier.getDevice().name,
            sharedSecret: String,
            cloudEotStorage: CloudEndOfTransactionStorage = CloudEndOfTransactionStorage.getInstance(),
        ): PusherCloudApiService {

            // The storage is given the device and credentials before the service is built, so it
            // already holds them when the service uses it.
            cloudEotStorage.also {
                it.setDevice(device)
                it.setSerial(serial)
                it.setType(type)
                it.setSharedSecret(sharedSecret)
            }

            // The supplied notification manager becomes a dependency of the Pusher component, and
            // that component builds the returned service.
            return cloudComponent
                .pusherCloudComponent()
                .create(notificationManager)
                .buildPusherCloudApiService()
        }
    }
}
