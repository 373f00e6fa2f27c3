/*
 * Builds a Pusher-backed notification manager in a fixed order. It fetches a configuration through
 * a dispatcher built on CloudApiClient and rejects it if the cluster or key is missing. It then
 * creates a Pusher client whose auth requests carry the timestamp and CrKeyCloud headers,
 * connects, and waits on the connect listener. Only after the connection is confirmed does it
 * subscribe and wait on the channel listener. On success the channel is shared with the
 * end-of-transaction storage and wrapped in a PusherNotificationManager; any failure disconnects
 * the client and yields null.
 */
package com.braberix.api.cloud.infrastructure.pusher

import com.braberix.api.cloud.infrastructure.connection.CloudProvidersStatus
import com.braberix.api.cloud.infrastructure.pusher.listeners.ChannelEventListener
import com.braberix.api.cloud.model.PusherConfiguration
import com.braberix.api.domain.url.Endpoint
import com.braberix.api.shared.CoroutinesHelper
import com.braberix.api.shared.Logger
import com.braberix.api.shared.networking.cloudapi.CloudApiInterface
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.connection.ConnectionState
import com.pusher.client.util.HttpAuthorizer
import java.util.HashMap

class PusherNotificationManagerFactory {

    companion object {

        /**
         * Connecting and subscribing each get their own attempt count and timeout, so one slow
         * phase does not eat into the other's budget.
         */
        private const val PUSHER_CONNECT_ATTEMPTS = 60
        private const val PUSHER_CONNECT_TIMEOUT_MILLISECONDS = 60000L
        private const val PUSHER_SUBSCRIBE_ATTEMPTS = 60
        private const val PUSHER_SUBSCRIBE_TIMEOUT_MILLISECONDS = 60000L

        private fun generateCloudApiInstance(endpoint: Endpoint, key: String): CloudApiInterface {
            return CloudApiClient(endpoint, key)
        }

        /**
         * The dispatcher defaults to one built from endpoint and key. The listeners passed in are
         * the same instances whose state is checked in the waits below.
         */
        internal suspend fun generatePusherNotificationManager(
            endpoint: Endpoint,
            channelName: String,
            timestamp: String,
            key: String,
            cloudProvidersStatus: CloudProvidersStatus,
            eotStorage: CloudEndOfTransactionStorage,
            client: PusherConfigDispatcher = PusherConfigDispatcher(generateCloudApiInstance(endpoint, key)),
            connectListener: ConnectPusherListener = ConnectPusherListener(),
            channelListener: ChannelEventListener = ChannelEventListener()
        ): PusherNotificationManager? {
            // A missing or incomplete config returns before any Pusher client exists, so there is
            // nothing to tear down.
            val config = getConfig(timestamp, client) ?: return null
            val pusherClient = initPusher(timestamp, endpoint.string(), key, config)
            Logger.info("CLOUD - Starting CloudApi service")
            // Binding for every connection state lets the listener observe whichever state the
            // connection reaches.
            pusherClient.connect(connectListener, ConnectionState.ALL)
            val isConnectedSuccessfully = CoroutinesHelper.waitForCondition(
                { connectListener.isConnectedSuccessfully },
                PUSHER_CONNECT_TIMEOUT_MILLISECONDS,
                PUSHER_CONNECT_ATTEMPTS
            )
            if (isConnectedSuccessfully) {
                val channel = pusherClient.subscribePrivate(channelName, channelListener)
                val isSubscribedSuccessfully = CoroutinesHelper.waitForCondition(
                    { channelListener.isSubscribedSuccessfully },
                    PUSHER_SUBSCRIBE_TIMEOUT_MILLISECONDS,
                    PUSHER_SUBSCRIBE_ATTEMPTS
                )
                // Both conditions must hold: subscribe can return a null channel, and a non-null
                // channel may still never confirm its subscription in time.
                return if (channel != null && isSubscribedSuccessfully) {
                    // The connect listener serves only the startup wait, so it is unbound before
                    // the client is handed to the manager.
                    pusherClient.connection.unbind(ConnectionState.ALL, connectListener)
                    // The storage and the manager share this one channel object.
                    eotStorage.setChannel(channel)
                    val connectionListener = PusherConnectionStateListener(cloudProvidersStatus)
                    PusherNotificationManager(pusherClient, channel, channelName, connectionListener)
                } else {
                    // Unsubscribing before disconnecting removes a subscription that may have
                    // started but never confirmed.
                    pusherClient.unsubscribe(channelName)
                    pusherClient.disconnect()
                    null
                }
            } else {
                pusherClient.disconnect()
            }
            // Reached only when the connection wait failed.
            return null
        }

        /**
         * A config is accepted only when both cluster and key are non-null and non-blank. For
         * example, a config with a valid key but a null cluster yields null, as does a null reply
         * from the dispatcher.
         */
        internal suspend fun getConfig(timestamp: String, client: PusherConfigDispatcher): PusherConfiguration? {
            client.getConfig(timestamp)?.let {
                if (it.cluster.isNullOrBlank() || it.key.isNullOrBlank()) {
                    return null
                }
                return it
            }
            return null
        }
        /**
         * These headers are attached to every channel auth request made by the authorizer.
         */
        internal fun getHeadersForCloudApiAuth(crkeycloud: String, timestamp: String): Map<String, String> {
            val map = HashMap<String, String>()
            map["timestamp"] = timestamp
            map["CrKeyCloud"] = crkeycloud
            return map
        }
        /**
         * The auth URL defaults to the endpoint plus "/auth", so endpoint "E" gives "E/auth".
         */
        internal fun getPusherOptions(
            endpoint: String,
            crKeyCloud: String,
            timestamp: String,
            config: PusherConfiguration,
            authEndpoint: String = "$endpoint/auth",
            auth: HttpAuthorizer = HttpAuthorizer(authEndpoint)
        ): PusherOptions {
            // The timestamp is fixed when the options are built, so all later auth requests reuse
            // it.
            auth.setHeaders(getHeadersForCloudApiAuth(crKeyCloud, timestamp))
            return PusherOptions().apply {
                setCluster(config.cluster)
                setAuthorizer(auth)
                // The connection is pinged after 10 s of inactivity and dropped if no pong arrives
                // within 5 s. Reconnects are capped at 100 attempts with at most 10 s between
                // them.
                setActivityTimeout(10000L)
                setPongTimeout(5000L)
                setMaxReconnectionAttempts(100)
                setMaxReconnectGapInSeconds(10)
            }
        }

        internal fun initPusher(timestamp: String, endpoint: String, crKeyCloud: String, config: PusherConfiguration): Pusher {
            val options = getPusherOptions(endpoint, crKeyCloud, timestamp, config)
            // The Pusher app key comes from the fetched config, while crKeyCloud is used only in
            // the auth headers.
            return Pusher(config.key, options)
        }
    }
}
