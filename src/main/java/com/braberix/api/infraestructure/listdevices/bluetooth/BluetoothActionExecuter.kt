/*
 * Handles the Bluetooth broadcasts passed on by BluetoothBroadcastReceiver during a discovery.
 * Devices found and not yet bonded are collected in the shared foundDevices list. When discovery
 * finishes, the bonded devices are added, the combined list is filtered by address prefix and
 * reported through the EventHandler. The list is then cleared and the receiver unregistered.
 * Adapter state changes are reported as hardware status, and turning the adapter off also
 * unregisters the receiver.
 */
package com.braberix.api.infraestructure.listdevices.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import com.braberix.api.shared.ConnectionMethod
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.HardwareStatus
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Logger

class BluetoothActionExecuter(
    private val eventHandler: EventHandler,
    private val foundDevices: MutableList<Device>,
    private val bluetoothAdapter: BluetoothAdapter
) {

    private fun getHardwareStatusFromBluetoothState(state: Int): HardwareStatus {
        // Transitional states count as their destination: TURNING_ON maps to ON, TURNING_OFF to
        // OFF.
        return if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_TURNING_ON)
            HardwareStatus.ON
        else
            HardwareStatus.OFF
    }

    private fun listDevices(): List<Device> {
        val device = mutableListOf<Device>()
        try {
            // Only bonded devices whose address has this prefix are returned; if the query throws,
            // the error is logged and whatever was collected so far is returned.
            val pairedDevices: Set<BluetoothDevice> = bluetoothAdapter.bondedDevices as Set<BluetoothDevice>
            for (bt in pairedDevices) {
                if (bt.address.startsWith("68:AA:D2")) {
                    device.add(Device(bt.name, bt.address, "", null, ConnectionMethod.BLUETOOTH))
                }
            }
        } catch (e: Exception) {
            Logger.log(LogLevel.Debug, "An error occurred while listing devices: ${e.message}")
        }
        return device
    }

    private fun actionFound(intent: Intent) {
        val bluetoothDevice = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
        if (bluetoothDevice == null) {
            Logger.debug("Bluetooth device is null")
        } else {
            Logger.debug("Found device: " + bluetoothDevice.name + ", Address: " + bluetoothDevice.address)
            // Bonded devices are skipped here because discoveryFinished adds them from the bonded
            // set, which keeps them from being listed twice.
            if (bluetoothDevice.bondState != BluetoothDevice.BOND_BONDED) {
                foundDevices.add(
                    Device(
                        bluetoothDevice.name,
                        bluetoothDevice.address,
                        "",
                        null,
                        ConnectionMethod.BLUETOOTH
                    )
                )
            }
        }
    }

    private fun discoveryFinished(context: Context, bluetoothBroadcastReceiver: BluetoothBroadcastReceiver) {
        Logger.debug("Discovery finished")
        // The prefix filter below also drops unbonded devices found with other addresses.
        foundDevices.addAll(listDevices())
        val datecsDevices = mutableListOf<Device>()
        foundDevices.forEach {
            if (it.address.startsWith("68:AA:D2"))
                datecsDevices.add(it)
        }
        eventHandler.deviceDiscoveryFinished(datecsDevices)
        // Cleared after reporting so the next discovery starts from an empty list.
        foundDevices.clear()

        try {
            // Android throws IllegalArgumentException for a receiver that is not registered, so a
            // second unregister is ignored.
            context.unregisterReceiver(bluetoothBroadcastReceiver)
        } catch (e: IllegalArgumentException) {
        }
    }

    private fun stateChanged(context: Context, state: Int, bluetoothBroadcastReceiver: BluetoothBroadcastReceiver) {
        val hardwareStatus = getHardwareStatusFromBluetoothState(state)
        eventHandler.hardwareStatusChanged(hardwareStatus, ConnectionMethod.BLUETOOTH)

        // Turning the adapter off unregisters the receiver without calling
        // deviceDiscoveryFinished.
        if (BluetoothAdapter.STATE_TURNING_OFF == state || BluetoothAdapter.STATE_OFF == state) {
            Logger.debug("Discovery failed")
            try {
                context.unregisterReceiver(bluetoothBroadcastReceiver)
            } catch (e: IllegalArgumentException) {
            }
        }
    }

    fun actionReceived(context: Context, intent: Intent, bluetoothBroadcastReceiver: BluetoothBroadcastReceiver) {
        when (intent.action) {
            BluetoothDevice.ACTION_FOUND -> {
                actionFound(intent)
            }
            BluetoothAdapter.ACTION_STATE_CHANGED -> {
                // The state is read from the adapter rather than from the intent extras.
                val state = bluetoothAdapter.state
                stateChanged(context, state, bluetoothBroadcastReceiver)
            }
            BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                discoveryFinished(context, bluetoothBroadcastReceiver)
            }
        }
    }
}
