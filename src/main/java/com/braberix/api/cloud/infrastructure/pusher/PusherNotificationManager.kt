/*
 * Implements NotificationManager over a single Pusher channel. PusherTopicProvider maps domain
 * topics to event names. Each subscription wraps the domain listener in a PusherEventListener that
 * is tracked by event name, and outgoing events go to the same channel. start binds the
 * connection-state listener under ConnectionState.ALL and starts the InactivityMonitor. stop halts
 * the monitor first and removes that listener from every state.
 */
package com.braberix.api.cloud.infrastructure.pusher

import com.braberix.api.cloud.domain.EventListener
import com.braberix.api.cloud.domain.NotificationManager
import com.braberix.api.cloud.domain.Topic
import com.braberix.api.cloud.infrastructure.pusher.listeners.PusherEventListener
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.Logger
import com.pusher.client.connection.ConnectionState

import com.pusher.client.Pusher
import com.pusher.client.channel.PrivateChannel
import com.pusher.client.channel.PrivateChannelEventListener

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class PusherNotificationManager(
    private val pusher: Pusher,
    private val channel: PrivateChannel,
    private val channelName: String,
    private val pusherConnectionStateListener: PusherConnectionStateListener
) : NotificationManager {

    private val exceptionHandler = ExceptionHandlerFactory.generateInstance()
    /**
     * SupervisorJob stops one failed child coroutine from cancelling the others, and uncaught
     * failures go to the shared exception handler. The monitor below receives the scope value at
     * construction, so reassigning pusherScope later does not move the monitor.
     */
    internal var pusherScope = CoroutineScope(Dispatchers.Default + SupervisorJob() + exceptionHandler)
    internal val inactivityMonitor = InactivityMonitor(pusherScope,channel)

    /**
     * Keyed by event name and holding the exact wrapper that was bound, so unsubscribeEvent can
     * pass the same instance back; an existing key makes a second subscribe to that topic return
     * false.
     */
    internal var listeners : ConcurrentHashMap<String, PrivateChannelEventListener> = ConcurrentHashMap()

    internal val pusherTopicProvider = PusherTopicProvider()


    override fun sendEvent(topic: Topic, data: String): Boolean {
        // Every send attempt counts as activity, even one rejected for a topic that has no path.
        inactivityMonitor.reset()
        val topicPath = pusherTopicProvider.get(topic)
        if (topicPath == null) {
            Logger.error("CLOUD - Topic path is null = [${topic::class.java}]")
            return false
        }
        return sendEvent(topicPath, data)
    }

    override suspend fun start(): Boolean {
        pusher.connection.bind(
            ConnectionState.ALL,
            pusherConnectionStateListener
        )

        // Start inactivity monitoring
        inactivityMonitor.start()
        return true
    }

    override fun stop() {
        Logger.info("CLOUD - Closing Pusher channel:$channelName")

        // Stop inactivity monitoring
        inactivityMonitor.stop()

        // Pusher channel unsubscribe
        pusher.unsubscribe(channelName)

        // Pusher Connection unbind
        unbindConnectionStates(pusher)

        // Pusher disconnect
        pusher.disconnect()
    }


    override suspend fun subscribeEvent(topic: Topic, eventListener: EventListener): Boolean {
        // Catch all Throwable. Errors & Unchecked Exceptions
        return try {
            val topicPath = pusherTopicProvider.get(topic)
            if (topicPath == null) {
                Logger.error("CLOUD - Topic path is null = [${topic::class.java}]")
                return false
            }

            val pusherEventListener = PusherEventListener(eventListener)
            // putIfAbsent is atomic, so when two callers subscribe to one topic at once only one
            // gets past this check; the entry is recorded before binding is attempted.
            if (listeners.putIfAbsent(topicPath, pusherEventListener) != null) {
                return false
            }
            val bound = subscribeEvent(channel, topicPath, pusherEventListener)
            if (!bound) {
                listeners.remove(topicPath, pusherEventListener)
            }
            bound
        } catch (err: Throwable) {
            false
        }
    }

    override fun unsubscribeEvent(topic: Topic): Boolean {
        val topicPath = pusherTopicProvider.get(topic)
        if (topicPath == null) {
            Logger.error("CLOUD - Topic path is null = [${topic::class.java}]")
            return false
        }
        // A topic that was never subscribed, or was already removed, returns false without any
        // call on the channel.
        val subscriptionListener = listeners.remove(topicPath) ?: return false

        return unsubscribeEvent(channel, topicPath, subscriptionListener)
    }

    /**
     * Binding exceptions are logged and turned into false rather than thrown to the caller.
     */
    internal fun subscribeEvent(currentChannel: PrivateChannel, eventName: String, listener: PrivateChannelEventListener): Boolean {
        return try {
            currentChannel.bind(eventName, listener)
            Logger.info("CLOUD - Subscribed to event [$eventName]")
            true
        } catch (e: Exception) {
            Logger.error("CLOUD - ERROR -> Binding to event [$eventName] e -> $e")
            false
        }
    }

    internal fun unsubscribeEvent(currentChannel: PrivateChannel, eventName: String, listener: PrivateChannelEventListener): Boolean {
        return try {
            currentChannel.unbind(eventName, listener)
            true
        } catch (e: Exception) {
            Logger.error("CLOUD - ERROR -> Unbinding from event [$eventName] e -> $e")
            false
        }

    }


    /**
     * A failure returns false without logging the exception.
     */
    internal fun sendEvent(topic: String, data: String): Boolean {
        Logger.info("CLOUD - Triggering event [$topic]")
        return try {
            channel.trigger(topic, data)
            true
        } catch (e: Exception) {
            false
        }
    }


    internal fun unbindConnectionStates(pusher: Pusher) {
        pusher.connection?.let {
            // Walks every ConnectionState, ALL included, so the binding that start made under ALL
            // is among those removed.
            for (state in ConnectionState.values()) {
                it.unbind(state, pusherConnectionStateListener)
            }
        }
    }
}
