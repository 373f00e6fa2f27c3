/*
 * Opens a Bluetooth link to a device and builds the reading and writing machinery around it. The
 * companion's create starts a BluetoothDataSender first, and it builds the provider only if that
 * sender started. The init block then asks a ConnectionComponent factory for a status listener, a
 * reader and a queue writer, registers them with the EventHandler, starts their threads and
 * enqueues an initialisation request. resetConnection repeats these steps on a fresh sender,
 * replacing the reader and writer while the ConnectionStatusHandler and the status listener stay
 * the same.
 */
package com.braberix.api.application.connectionprovider

import android.bluetooth.BluetoothAdapter

import arrow.core.Either

import com.braberix.api.Settings
import com.braberix.api.application.Connection
import com.braberix.api.application.DataFromDatecsReader
import com.braberix.api.application.DatecsConnectionStatusChangedListener
import com.braberix.api.application.QueuesReader
import com.braberix.api.application.frames.framegenerator.InitialisationRequestFrameGenerator
import com.braberix.api.di.ConnectionComponent
import com.braberix.api.domain.ConnectionStatusHandler
import com.braberix.api.infraestructure.BluetoothCreationException
import com.braberix.api.infraestructure.BluetoothDataSender
import com.braberix.api.shared.ConnectionStatus
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The constructor is private, so instances come only from create, which passes in a sender that
 * has already started.
 */
class BluetoothConnectionProvider private constructor(
    private val eventHandler: EventHandler,
    private val bluetoothAdapter: BluetoothAdapter,
    private val device: Device,
    bluetoothDataSender: BluetoothDataSender,
    override val connectionStatusHandler: ConnectionStatusHandler,
    private val connectionComponentFactory: ConnectionComponent.Factory,
    private val settings: Settings
) : ConnectionProvider {

    /**
     * Holds the same object as _connection, exposed through the Connection interface. Both are
     * assigned in registerConnectionHandlers, which runs from init, so they are set before
     * construction returns.
     */
    override lateinit var connection: Connection

    private lateinit var _connection: DataFromDatecsReader

    /**
     * Replaced on every successful resetConnection, so a reference kept from before a reset points
     * to the old writer.
     */
    lateinit var currentPostMan: QueuesReader

    private val exceptionHandler = ExceptionHandlerFactory.generateInstance()
    /**
     * Combines the default dispatcher, a supervisor job and the shared exception handler into one
     * scope.
     */
    internal val coroutineScope =
        CoroutineScope(Dispatchers.Default + SupervisorJob() + exceptionHandler)

    /**
     * Created once from the first component and registered in init; resetConnection never replaces
     * or unregisters it, so it outlives every reset.
     */
    private val datecsConnectionStatusChangedListener: DatecsConnectionStatusChangedListener

    init {
        val connectionComponent = connectionComponentFactory.create(
            device,
            connectionStatusHandler,
            bluetoothDataSender,
            settings
        )
        datecsConnectionStatusChangedListener =
            connectionComponent.createDatecsConnectionStatusChangedListener()
        // Runs before the listener is registered, so the Connecting status set inside is published
        // before that listener is subscribed.
        registerConnectionHandlers(connectionComponent)
        eventHandler.registerEventsDelegate(datecsConnectionStatusChangedListener)
    }

    /**
     * The order matters here. The reader and writer are registered as event delegates before the
     * status changes and before their threads start, so events raised from then on reach them. The
     * initialisation request is enqueued only after both threads are running, which makes it the
     * first frame queued on each new component.
     */
    internal fun registerConnectionHandlers(connectionComponent: ConnectionComponent) {
        _connection = connectionComponent.createDataFromDatecsReader()
        connection = _connection
        currentPostMan = connectionComponent.createQueuesReader()
        eventHandler.registerEventsDelegate(_connection)
        eventHandler.registerEventsDelegate(currentPostMan)
        connectionStatusHandler.updateConnectionStatus(ConnectionStatus.Connecting)
        _connection.startReadingThread()
        currentPostMan.startWritingThread()
        // The version string is passed through unchanged on every connect and reset.
        _connection.operationEnqueuer.frameEnqueuer.enqueue(
            InitialisationRequestFrameGenerator(sdkVersion = "7.1014.0")
        )
    }

    /**
     * Returns true only if a new Bluetooth sender was started and a new component was wired around
     * it. On failure, the current reader is closed and false is returned.
     */
    fun resetConnection(): Boolean {
        val dataSender = createBluetoothDataSender(connectionStatusHandler, bluetoothAdapter, device)
        return if (dataSender != null) {
            // The old writer and reader are unregistered before their replacements are registered,
            // so only one pair at a time gets events from the EventHandler.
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
        private fun createBluetoothDataSender(connectionStatusHandler: ConnectionStatusHandler,
                                              bluetoothAdapter: BluetoothAdapter,
                                              device: Device): BluetoothDataSender? {
            // Any discovery in progress is cancelled before connecting, because discovery competes
            // with the connection for the adapter.
            if (bluetoothAdapter.isDiscovering) {
                bluetoothAdapter.cancelDiscovery()
            }
            val level = LogLevel.Debug
            Logger.log(level, "Connecting")
            // The Right side holds the sender. The Left side holds a BluetoothCreationException,
            // and only its InvalidBluetoothAddress case gets its own log message.
            val dataSenderEitherResponse =
                BluetoothDataSender.create(device, bluetoothAdapter, connectionStatusHandler)
            val dataSending: BluetoothDataSender
            if (dataSenderEitherResponse is Either.Right) {
                dataSending = (dataSenderEitherResponse as Either.Right).value as BluetoothDataSender
                // Even a created sender is discarded if start fails, so the method returns null
                // for every failure and a sender only once it has started.
                if (!dataSending.start()) {
                    Logger.log(level, "Unable to open a connection to " + device.name)
                    return null
                }
                return dataSending
            } else {
                val exception = (dataSenderEitherResponse as Either.Left).value as BluetoothCreationException
                if (exception is BluetoothCreationException.InvalidBluetoothAddress) {
                    Logger.log(level, "Invalid BlueTooth address " + device.address)
                } else {
                    Logger.log(level, "Unable to open a connection to " + device.name)
                }
            }
            return null
        }

        /**
         * Returns null when the Bluetooth sender cannot be created or started, so callers must
         * handle a missing provider.
         */
        fun create(
            eventHandler: EventHandler,
            bluetoothAdapter: BluetoothAdapter,
            device: Device,
            connectionComponentFactory: ConnectionComponent.Factory,
            settings: Settings
        ): BluetoothConnectionProvider? {
            // Built before the sender because both the sender and the provider share this one
            // handler for status updates.
            val connectionStatusHandler =
                ConnectionStatusHandler(device, eventHandler)
            val dataSender = createBluetoothDataSender(
                connectionStatusHandler,
                bluetoothAdapter,
                device
            )
            return if (dataSender != null) {
                Logger.info("Bluettoth data sender created")
                BluetoothConnectionProvider(
                    eventHandler,
                    bluetoothAdapter,
                    device,
                    dataSender,
                    connectionStatusHandler,
                    connectionComponentFactory,
                    settings
                )
            } else {
                Logger.info("Failed to initialize connection")
                null
            }
        }
    }

}
