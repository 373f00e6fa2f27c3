package com.braberix.api.cloud

import com.braberix.api.cloud.domain.CurrentTransactionHandler
import com.braberix.api.cloud.infrastructure.connection.CloudProvidersStatus
import com.braberix.api.cloud.infrastructure.pusher.PusherConnectionStateListener
import com.braberix.api.cloud.infrastructure.pusher.PusherNotificationManager
import com.braberix.api.cloud.infrastructure.pusher.PusherTopics
import com.braberix.api.cloud.infrastructure.pusher.listeners.PusherCommandListener
import com.braberix.api.cloud.pushercommands.PusherCommandRequestMapper
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Events
import com.pusher.client.Pusher
import com.pusher.client.channel.PrivateChannel
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Cloud commands pushed over the Pusher channel: each runs its executor, and a refused one is answered on the channel. */
class PusherCommandsTest {
    /** The private channel, recording what the SDK binds and triggers on it. */
    private val channel = object : PrivateChannel {
        // Listeners by event name; unbind removes by name, whatever listener is passed.
        val bound = HashMap<String, SubscriptionEventListener>()
        // Each outgoing event name with its JSON data, in the order the SDK triggered them.
        val triggered = mutableListOf<Pair<String, String>>()
        override fun trigger(eventName: String, data: String) {
            triggered.add(eventName to data)
        }
        override fun bind(eventName: String, listener: SubscriptionEventListener) {
            bound[eventName] = listener
        }
        override fun unbind(eventName: String, listener: SubscriptionEventListener) {
            bound.remove(eventName)
        }
        // The same name is passed to the manager and set on every pushed event.
        override fun getName() = "private-device"
        override fun bindGlobal(listener: SubscriptionEventListener) {}
        override fun unbindGlobal(listener: SubscriptionEventListener) {}
        override fun isSubscribed() = true
    }

    /**
     * Callbacks recorded as text; the brightness entry puts the minimum before the maximum.
     */
    private val appEvents = LinkedBlockingQueue<String>()
    private val delegate = object : Events.AppEvents {
        override fun localeStatusUpdate(locale: String) {
            appEvents.add("locale $locale")
        }
        override fun screenBrightnessChanged(maximum: Int, minimum: Int) {
            appEvents.add("brightness $minimum-$maximum")
        }
        override fun unattendedModeStatusUpdate(status: Boolean) {}
        override fun passwordProtectionStatusUpdate(status: Boolean) {}
    }

    private val escaped = mutableListOf<Throwable>()
    private val eventHandler = EventHandler.getInstance()

    @Before
    fun subscribeCommands() {
        // Pusher("key") only builds a client; the test code never calls connect, and commands
        // arrive through push().
        val manager = PusherNotificationManager(
            Pusher("key"), channel, "private-device",
            PusherConnectionStateListener(CloudProvidersStatus(Device(), eventHandler))
        )
        // The mapper turns payloads into requests that go out through the shared EventHandler.
        val listener = PusherCommandListener(PusherCommandRequestMapper(eventHandler, CurrentTransactionHandler()), manager)
        // run each command in place rather than on the default dispatcher, keeping what escapes it
        listener.scope = CoroutineScope(Dispatchers.Unconfined + CoroutineExceptionHandler { _, e -> escaped.add(e) })
        // Subscribing binds the command listener on the channel, which push() depends on, so it
        // must succeed.
        assertTrue(runBlocking { manager.subscribeEvent(PusherTopics.Commands(), listener) })
        // Registered after subscribing and removed in unregister, because EventHandler is a
        // singleton shared by all tests.
        eventHandler.registerEventsDelegate(delegate)
    }

    @After
    fun unregister() {
        eventHandler.unregisterEventsDelegate(delegate)
    }

    private fun push(data: String) {
        // The bound listener is cast to PrivateChannelEventListener, whose onEvent takes the
        // PusherEvent built below.
        val listener = channel.bound.getValue("client-event-commands") as PrivateChannelEventListener
        // The event carries the channel name and no user id.
        listener.onEvent(PusherEvent("client-event-commands", "private-device", null, data))
    }

    @Test
    fun commandsReachTheAppAndRefusalsAreAnsweredOnTheChannel() {
        // Command 1 carries a locale and command 4 a brightness range, as the delegate's two
        // entries show.
        push("""{"command":1,"version":1,"commandID":"c-1","payload":{"locale":"es_ES"}}""")
        push("""{"command":4,"version":1,"commandID":"c-2","payload":{"maximumBrightnessLevel":80,"minimumBrightnessLevel":20}}""")
        // Compared as a set, because the two commands may finish in either order.
        assertEquals(setOf("locale es_ES", "brightness 20-80"), setOf(appEvents.poll(5, TimeUnit.SECONDS), appEvents.poll(5, TimeUnit.SECONDS)))
        // Accepted commands send nothing back on the channel.
        assertEquals(emptyList<Pair<String, String>>(), channel.triggered)

        // a minimum above the maximum is refused, and the refusal names the command
        push("""{"command":4,"version":1,"commandID":"c-3","payload":{"maximumBrightnessLevel":40,"minimumBrightnessLevel":60}}""")
        // Exactly one answer, and it is for the refused command.
        val (event, answer) = channel.triggered.single()
        assertEquals("client-event-commands", event)
        // The refused command's id comes back under the key clientID.
        assertTrue(answer, answer.contains("\"clientID\":\"c-3\"") && answer.contains("Invalid parameters"))
    }

    @Test
    fun badCommandPayloadsAreDroppedWithoutAnAnswer() {
        // Three kinds of bad input: text that is not JSON, an unknown command number, and a known
        // command with no payload.
        push("not json")
        push("""{"command":9,"version":1,"commandID":"c-4","payload":{}}""")
        push("""{"command":1,"version":1,"commandID":"c-5"}""")

        // Nothing escapes the listener's coroutines, so bad payloads are handled inside the
        // listener.
        assertEquals(emptyList<Throwable>(), escaped)
        assertEquals(emptyList<Pair<String, String>>(), channel.triggered)
        // A 300-millisecond wait confirms that no app callback was made.
        assertEquals(null, appEvents.poll(300, TimeUnit.MILLISECONDS))
    }
}
