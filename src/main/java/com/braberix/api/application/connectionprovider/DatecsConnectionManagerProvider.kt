/*
 * Wires one connection manager and a set of operation senders into the ConnectionManagerProvider
 * contract. The connection manager is built at construction from the credentials, settings, USB
 * manager, Bluetooth adapter, a connection component and the shared EventHandler instance. The
 * generic operation sender wraps that manager. The printing and stopping senders take no
 * arguments, and the device searchers are simply handed through from the constructor.
 */
package com.braberix.api.application.connectionprovider

import android.bluetooth.BluetoothAdapter
import android.hardware.usb.UsbManager

import com.braberix.api.AndroidHardwareMonitor
import com.braberix.api.BraberixCredentials
import com.braberix.api.HardwareMonitor
import com.braberix.api.Settings
import com.braberix.api.application.operationsender.DatecsOperationSender
import com.braberix.api.application.operationsender.DatecsPrintingOperationSender
import com.braberix.api.application.operationsender.DatecsStoppingOperationSender
import com.braberix.api.application.operationsender.OperationSender
import com.braberix.api.application.operationsender.PrintingOperationSender
import com.braberix.api.application.operationsender.StoppingOperationSender
import com.braberix.api.di.ConnectionManagerComponent
import com.braberix.api.domain.SyncDevicesSearcher
import com.braberix.api.infraestructure.DatecsConnectionManager
import com.braberix.api.infraestructure.devicessearcher.DatecsAsyncDevicesSearcher
import com.braberix.api.infraestructure.devicessearcher.DatecsSyncDevicesSearcher
import com.braberix.api.shared.EventHandler

class DatecsConnectionManagerProvider(settings: Settings,
                                      credentials: BraberixCredentials,
                                      usbManager: UsbManager,
                                      bluetoothAdapter: BluetoothAdapter,
                                      connectionManagerComponent: ConnectionManagerComponent,
                                      private val asyncDevicesSearcher: DatecsAsyncDevicesSearcher,
                                      private val syncDevicesSearcher: DatecsSyncDevicesSearcher) :
    ConnectionManagerProvider {

    /**
     * Must stay declared above datecsGenericOperationSender. Kotlin runs property initialisers in
     * declaration order, so moving it below would give DatecsOperationSender an uninitialised
     * manager.
     */
    override val connectionManager = DatecsConnectionManager(
        credentials, settings, usbManager, bluetoothAdapter, connectionManagerComponent.connectionComponent(), EventHandler.instance )

    /**
     * Exactly one instance is created per provider, and the public getter below returns it each
     * time.
     */
    private val datecsGenericOperationSender: DatecsOperationSender =
        DatecsOperationSender(connectionManager)

    override val genericOperationSender: OperationSender
        get() = datecsGenericOperationSender

    private val datecsStoppingOperationSender: DatecsStoppingOperationSender =
        DatecsStoppingOperationSender()
    /**
     * Evaluated on every access, returning whatever instance AndroidHardwareMonitor.getInstance
     * provides instead of a value stored here.
     */
    override val hardwareMonitor: HardwareMonitor
        get() = AndroidHardwareMonitor.getInstance()
    override val listDevicesSynchronous: SyncDevicesSearcher
        get() = syncDevicesSearcher
    private val datecsPrintingOperationSender: DatecsPrintingOperationSender =
        DatecsPrintingOperationSender()
    override val printingOperationSender: PrintingOperationSender
        get() = datecsPrintingOperationSender

    override val stoppingOperationSender: StoppingOperationSender
        get() = datecsStoppingOperationSender

    /**
     * Declared with the concrete searcher type, so callers reach it without a cast.
     */
    override val listDevicesAsync: DatecsAsyncDevicesSearcher
        get() = asyncDevicesSearcher

}
