/*
 * Starts a Bluetooth discovery whose results arrive through BluetoothBroadcastReceiver, which
 * passes them to BluetoothActionExecuter and then to the EventHandler. The receiver is registered
 * on the application context before discovery starts, so that no found, finished or state-change
 * broadcast is missed. If discovery cannot start, an empty result is reported at once.
 */
package com.braberix.api.infraestructure.listdevices.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.IntentFilter
import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.domain.ListDevicesAsync
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Logger

class BluetoothListDevicesAsync(
    private val bluetoothAdapter: BluetoothAdapter,
    private val bluetoothBroadcastReceiver: BluetoothBroadcastReceiver,
    private val eventHandler: EventHandler
): ListDevicesAsync {

    override fun listDevicesAsync() {
        val filter = IntentFilter(BluetoothDevice.ACTION_FOUND)
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        // With no application context, registration is skipped without any error.
        ApplicationProvider.getApplicationContext()?.registerReceiver(bluetoothBroadcastReceiver, filter)
        if (!searchDevices()) {
            Logger.info("Unable to retrieve list of bluetooth devices")
            // The empty list tells the caller the search ended, since no discovery-finished
            // broadcast will arrive.
            eventHandler.deviceDiscoveryFinished(ArrayList())
        }
    }

    internal fun searchDevices(): Boolean {
        return try {
            if (bluetoothAdapter.isDiscovering) {
                // A discovery already in progress is cancelled so the new one starts fresh.
                bluetoothAdapter.cancelDiscovery()
            }
            Logger.debug("Starting discovery")
            // The result of startDiscovery is returned, so false means discovery did not start;
            // any exception is logged and also gives false.
            bluetoothAdapter.startDiscovery()
        } catch (e: Exception) {
            Logger.log(LogLevel.Debug, "An error occurred while listing devices: ${e.message}")
            false
        }
    }
}
