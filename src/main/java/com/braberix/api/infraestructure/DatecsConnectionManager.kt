/*
 * Picks and holds the connection provider for a Datecs POS device: USB when the Device carries a
 * usbDevice, Bluetooth otherwise. It also reacts to reader and queue failures, which arrive
 * through the EventHandler it registers with on construction. For Bluetooth in Automatic mode, a
 * failure stops the affected worker thread and launches a BluetoothReconnectionThread on the
 * manager's shared coroutine scope, with only one such thread referenced at a time. For USB, a
 * failure disconnects the default device instead, unless a transaction is in progress. Every
 * handler dispatches on activeConnectionProvider, and when it is null the error handlers do
 * nothing.
 */
package com.braberix.api.infraestructure

import android.bluetooth.BluetoothAdapter
import android.hardware.usb.UsbManager

import com.braberix.api.BraberixCredentials
import com.braberix.api.Settings
import com.braberix.api.application.BluetoothReconnectionThread
import com.braberix.api.application.Connection
import com.braberix.api.application.ConnectionManager
import com.braberix.api.application.DataFromDatecsReader
import com.braberix.api.application.connectionprovider.BluetoothConnectionProvider
import com.braberix.api.application.connectionprovider.ConnectionProvider
import com.braberix.api.application.connectionprovider.UsbConnectionProvider
import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.di.ConnectionComponent
import com.braberix.api.shared.ConnectionStatus
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.HardwareStatus
import com.braberix.api.shared.InternalEvents
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Class responsible for managing connections with Datecs POS devices.
 *
 * @property [activeConnectionProvider] Current active connection provider.
 * @property [reconnectionThread] Reconnection thread for Bluetooth connections.
 * @property [coroutineScope] Coroutine scope for handling asynchronous operations.
 * @property [bluetoothStatus] Status of the Bluetooth manager.
 *
 * @see [ConnectionManager]
 * @see [InternalEvents.BluetoothReconnectionThread]
 */
class DatecsConnectionManager(
    credentials: BraberixCredentials,
    settings: Settings,
    private val usbManager: UsbManager,
    private val bluetoothAdapter: BluetoothAdapter,
    private val connectionComponentFactory: ConnectionComponent.Factory,
    private val eventHandler: EventHandler
) : ConnectionManager(settings, credentials), InternalEvents.BluetoothReconnectionThread {

    private val exceptionHandler = ExceptionHandlerFactory.generateInstance()
    internal var activeConnectionProvider: ConnectionProvider? = null
    internal var reconnectionThread: BluetoothReconnectionThread? = null
    /**
     * One scope per manager, handed to every BluetoothReconnectionThread it creates, so all
     * reconnection attempts share it.
     */
    private var coroutineScope = CoroutineScope(
        Dispatchers.IO + SupervisorJob() + exceptionHandler
    )
    private val bluetoothStatus = HardwareStatus.OFF

    init {
        // Registering in init lets the EventHandler call the error and reconnection methods below
        // as soon as the manager exists.
        eventHandler.registerEventsDelegate(delegate = this)
    }

    override fun errorOnDatecsReader() {
        // Bluetooth failures stop the provider's writing thread and try to reconnect. USB failures
        // end the session, because this class never reconnects USB; disconnect leaves it open
        // while a transaction is in progress.
        when (val provider = activeConnectionProvider) {
            is BluetoothConnectionProvider -> {
                provider.currentPostMan.stopWritingThread()
                startBluetoothReconnectionThread()
            }

            is UsbConnectionProvider -> {
                this.getDefaultDevice()?.let { disconnect(it) }
            }

            null -> {}
        }
    }

    override fun errorOnQueueReader() {
        // Same as errorOnDatecsReader, except that the Bluetooth branch stops the reading thread
        // of the DataFromDatecsReader connection instead of the writing thread.
        when (val provider = activeConnectionProvider) {
            is BluetoothConnectionProvider -> {
                getDataFromDatecsReader().stopReadingThread()
                startBluetoothReconnectionThread()
            }

            is UsbConnectionProvider -> {
                this.getDefaultDevice()?.let { disconnect(it) }
            }

            null -> {}
        }
    }

    override fun getActiveConnectionProvider(): ConnectionProvider? = activeConnectionProvider

    override fun getBluetoothStatus(): HardwareStatus = bluetoothStatus

    internal fun getDataFromDatecsReader(): DataFromDatecsReader {
        // Precondition: there is an active provider whose connection is a DataFromDatecsReader.
        // With no provider or another connection type, the cast throws.
        return activeConnectionProvider?.connection as DataFromDatecsReader
    }

    /**
     * Initializes a connection based on the provided [device].
     *
     * If the [device] contains a **USB device**, a [UsbConnectionProvider] is created; otherwise,
     * a [BluetoothConnectionProvider] is created.
     *
     * @param [device] [Device] containing a **USB device** or a **Bluetooth device**.
     * @return **true** if a connection provider was created, **false** otherwise.
     * @see [BluetoothConnectionProvider.create]
     * @see [UsbConnectionProvider.create]
     */
    override fun initializeConnection(device: Device): Boolean {
        // A non-null usbDevice always wins, even if the Device also has a Bluetooth address. The
        // application context is forced non-null with !!, so a missing context throws here.
        val connectionProvider = if (device.usbDevice != null) {
            UsbConnectionProvider.create(
                eventHandler = eventHandler,
                device = device,
                usbManager = usbManager,
                context = ApplicationProvider.getApplicationContext()!!,
                connectionComponentFactory = connectionComponentFactory,
                settings = settings
            )
        } else {
            BluetoothConnectionProvider.create(
                bluetoothAdapter = bluetoothAdapter,
                device = device,
                settings = settings,
                eventHandler = eventHandler,
                connectionComponentFactory = connectionComponentFactory
            )
        }

        // On failure the previous activeConnectionProvider is left in place rather than cleared.
        return if (connectionProvider != null) {
            Logger.info("Initializing connection")
            activeConnectionProvider = connectionProvider
            true
        } else {
            Logger.info("Failed to initialize connection")
            false
        }
    }

    /**
     * Launches the Bluetooth reconnection thread on a background thread using [coroutineScope].
     * Any previous reconnection thread is stopped and a new one is always created, so only one
     * reconnection runs at a time.
     */
    internal fun launchReconnectionThread() {
        Logger.info("Starting reconnection thread")
        // With no Bluetooth provider the method returns after logging and changes nothing.
        val provider = activeConnectionProvider as? BluetoothConnectionProvider ?: return
        provider.connectionStatusHandler.updateConnectionStatus(ConnectionStatus.Connecting)
        provider.connectionStatusHandler.updateConnectionStatus(ConnectionStatus.Connecting)
        // The old thread is stopped before the new one is assigned, so the manager references only
        // one reconnection at a time.
        reconnectionThread?.stopReconnecting()
        reconnectionThread =
            BluetoothReconnectionThread(
                activeConnectionProvider = provider,
                coroutineScope = coroutineScope,
            ).apply {
                this.startReconnection()
            }
    }

    override fun resetConnectionProvider() {
        // After a reset, the error handlers take their null branch and launchReconnectionThread
        // returns early, so no reconnection starts.
        activeConnectionProvider = null
    }

    /**
     * Starts the Bluetooth reconnection thread if it is not already running.
     * The reconnection thread is only started if the active connection provider is a
     * [BluetoothConnectionProvider], and the connection mode is
     * [Connection.Mode.Automatic].
     */
    override fun startBluetoothReconnectionThread() {
        // When no thread has been created yet, this check passes. Otherwise isReconnecting on the
        // last thread decides whether a new launch is allowed.
        if (reconnectionThread?.isReconnecting() == true) {
            Logger.full("We are already attempting to reconnect.")
            return
        }

        // A Bluetooth provider in any mode other than Automatic gets neither a reconnection nor a
        // disconnect; USB is disconnected whatever the mode.
        if (activeConnectionProvider is BluetoothConnectionProvider && getMode() == Connection.Mode.Automatic) {
            launchReconnectionThread()
        } else if (activeConnectionProvider is UsbConnectionProvider) {
            this.getDefaultDevice()?.let { disconnect(it) }
        }
    }

    override fun stopBluetoothReconnectionThread() {
        Logger.log(LogLevel.Debug, "Stopping reconnection thread")
        // Only asks the current thread to stop. The reference is kept, so a later start checks
        // isReconnecting on it.
        reconnectionThread?.stopReconnecting()
    }
}
