/*
 * Object graph of the Datecs reader side, built from the Bluetooth adapter and the USB manager. It
 * makes the device searchers and the factory of per-connection components.
 */
package com.braberix.api.di

import android.bluetooth.BluetoothAdapter
import android.hardware.usb.UsbManager
import com.braberix.api.infraestructure.devicessearcher.DatecsAsyncDevicesSearcher
import com.braberix.api.infraestructure.devicessearcher.DatecsSyncDevicesSearcher

interface ConnectionManagerComponent {
    fun connectionComponent(): ConnectionComponent.Factory

    fun createDatecsAsyncDevicesSearcher(): DatecsAsyncDevicesSearcher

    fun createDatecsSyncDevicesSearcher(): DatecsSyncDevicesSearcher

    interface Factory {
        fun create(bluetoothAdapter: BluetoothAdapter, usbManager: UsbManager): ConnectionManagerComponent
    }
}
