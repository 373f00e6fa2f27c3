/*
 * Opens a USB link to a device and builds the same reading and writing machinery as the Bluetooth
 * path. The companion's create first requests USB permission through a broadcast PendingIntent,
 * then starts a UsbDataSender and builds the provider only if that sender started. The init block
 * obtains a status listener, a reader and a queue writer from a ConnectionComponent, registers
 * them with the EventHandler, starts their threads and enqueues an initialisation request.
 * resetConnection swaps in a new sender and component while the status handler and listener stay
 * the same.
 */
package com.braberix.api.application.connectionprovider

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager

import com.braberix.api.Settings
import com.braberix.api.application.Connection
import com.braberix.api.application.DataFromDatecsReader
import com.braberix.api.application.DatecsConnectionStatusChangedListener
import com.braberix.api.application.QueuesReader
import com.braberix.api.application.frames.framegenerator.InitialisationRequestFrameGenerator
import com.braberix.api.di.ConnectionComponent
import com.braberix.api.domain.ConnectionStatusHandler
import com.braberix.api.infraestructure.UsbDataSender
import com.braberix.api.shared.ConnectionStatus
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Unlike the Bluetooth provider, the constructor is public, so a caller can pass in any
 * UsbDataSender. The init block then starts threads on it as if it had already been started.
 */
class UsbConnectionProvider(
    private val eventHandler: EventHandler,
    private val device: Device,
    private val usbManager: UsbManager,
    private val usbDataSender: UsbDataSender,
    override val connectionStatusHandler: ConnectionStatusHandler,
    private val connectionComponentFactory: ConnectionComponent.Factory,
    private val settings: Settings
) : ConnectionProvider {

    override lateinit var connection: Connection

    private lateinit var _connection: DataFromDatecsReader

    /**
     * Replaced on every successful resetConnection, together with _connection.
     */
    lateinit var currentPostMan: QueuesReader

    private val exceptionHandler = ExceptionHandlerFactory.generateInstance()
    internal val coroutineScope =
        CoroutineScope(Dispatchers.Default + SupervisorJob() + exceptionHandler)

    /**
     * Created once in init and never replaced or unregistered by resetConnection.
     */
    private val datecsConnectionStatusChangedListener: DatecsConnectionStatusChangedListener

    init {
        val connectionComponent = connectionComponentFactory.create(
            device,
            connectionStatusHandler,
            usbDataSender,
            settings
        )
        datecsConnectionStatusChangedListener =
            connectionComponent.createDatecsConnectionStatusChangedListener()
        registerConnectionHandlers(connectionComponent)
        eventHandler.registerEventsDelegate(datecsConnectionStatusChangedListener)
    }

    /**
     * Delegates are registered before the Connecting status and the thread starts, so they receive
     * events from then on. The initialisation request is enqueued last, after both threads are
     * running.
     */
    private fun registerConnectionHandlers(
        connectionComponent: ConnectionComponent
    ) {
        _connection = connectionComponent.createDataFromDatecsReader()
        connection = _connection
        currentPostMan = connectionComponent.createQueuesReader()
        eventHandler.registerEventsDelegate(_connection)
        eventHandler.registerEventsDelegate(currentPostMan)
        connectionStatusHandler.updateConnectionStatus(ConnectionStatus.Connecting)
        _connection.startReadingThread()
        currentPostMan.startWritingThread()
        _connection.operationEnqueuer.frameEnqueuer.enqueue(
            InitialisationRequestFrameGenerator(sdkVersion = "7.1014.0")
        )
    }

    /**
     * Returns true after wiring a fresh component around a newly started USB sender. If no sender
     * can be started, it closes the current reader and returns false.
     */
    fun resetConnection(): Boolean {
        val dataSender = createUsbDataSender(
            usbManager,
            device,
            connectionStatusHandler
        )
        return if (dataSender != null) {
            // The old writer and reader are unregistered before replacements are registered, so
            // only one pair at a time gets events.
            eventHandler.unregisterEventsDelegate(currentPostMan)
            eventHandler.unregisterEventsDelegate(_connection)
            val connectionComponent = connectionComponentFactory.create(
                device,
                connectionStatusHandler,
                dataSender,
                settings
            )
            registerConnectionHandlers(
                connectionComponent
            )
            true
        } else {
            _connection.close(false)
            false
        }
    }

    companion object {

        /**
         * Action of the broadcast Intent used as the default target for permission results.
         */
        private const val action = "com.braberix.api.USB_PERMISSION"

        /**
         * Every failure collapses to null. A null device.usbDevice makes the !! throw, which the
         * catch turns into null, and a null sender or a false start also gives null.
         */
        private fun createUsbDataSender(
            usbManager: UsbManager,
            device: Device,
            connectionStatusHandler: ConnectionStatusHandler
        ): UsbDataSender? = try {
            val usbDevice = device.usbDevice!!
            val dataSender = UsbDataSender.create(usbManager, usbDevice, connectionStatusHandler)
            if (dataSender?.start() == true) {
                dataSender
            } else {
                null
            }
        } catch (exception: Exception) {
            Logger.info("Failed to create USB data sender = ${exception.printStackTrace()}")
            null
        }

        /**
         * The default pendingIntent uses request code 0 and FLAG_IMMUTABLE, since Android 12 and
         * later require an explicit mutability flag. It returns null if the permission request
         * throws or no sender can be started.
         */
        fun create(
            eventHandler: EventHandler,
            device: Device,
            usbManager: UsbManager,
            context: Context,
            connectionComponentFactory: ConnectionComponent.Factory,
            pendingIntent: PendingIntent = PendingIntent.getBroadcast(context,
                0, Intent(action),
                PendingIntent.FLAG_IMMUTABLE),
            settings: Settings
        ): UsbConnectionProvider? {
            val connectionStatusHandler =
                ConnectionStatusHandler(device, eventHandler)
            try {
                // Permission is requested before the sender is created, and create continues
                // straight on without waiting for the broadcast result.
                usbManager.requestPermission(device.usbDevice, pendingIntent)
            } catch (exception: Exception) {
                Logger.info("Failed to request permission for USB device = ${exception.printStackTrace()}")
                return null
            }

            val dataSender = createUsbDataSender(
                usbManager,
                device,
                connectionStatusHandler
            )
            return if (dataSender != null) {
                // The handler created above is shared by the sender and the provider, so status
                // updates from both go through one object.
                UsbConnectionProvider(
                    eventHandler,
                    device,
                    usbManager,
                    dataSender,
                    connectionStatusHandler,
                    connectionComponentFactory,
                    settings
                )
            } else null
        }
    }

}
