/*
 * Looks up one Bluetooth LE printer with an unfiltered scan and turns the first matching result
 * into a DeviceConnection. The scan callback stores the match and counts down a latch that the
 * calling thread waits on. The scan is stopped whatever the wait's outcome, and if nothing was
 * stored, a not-found error is thrown.
 */
package bluetooth.discovery

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import app.printer.discovery.BaseDeviceSearch
import app.printer6.AddressFormat
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.StarIO10NotFoundException
import dalmebex.DeviceConnection
import logging.LogUtil
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Finds one Bluetooth LE printer by scanning: the first device whose address or advertised name
 * equals the identifier, or the first device seen for the match-any identifier.
 */
class BluetoothLeDeviceDiscoveryManager(private val context: Context) {

    /**
     * Blocks the calling thread for at most timeoutMillis; throws StarIO10NotFoundException when
     * no device matched by then.
     */
    @SuppressLint("MissingPermission")
    fun getBluetoothLeInformation(identifier: String, timeoutMillis: Int): DeviceConnection {
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
        val scanner = adapter?.bluetoothLeScanner ?: throw StarIO10IllegalHostDeviceStateException(
            StarIO10ErrorMessage.BluetoothUnavailable.message,
            StarIO10ErrorCode.BluetoothUnavailable
        ).also { LogUtil.d(LogUtil.describe(it)) }

        // Both sides go through normalize, so an identifier 00-11-62-aa-bb-cc matches a device
        // address 00:11:62:AA:BB:CC. An advertised name is compared with the identifier as given.
        val normalized = AddressFormat.normalize(identifier)
        var found: DeviceConnection? = null
        val latch = CountDownLatch(1)
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                val device = result.device
                val name = result.scanRecord?.deviceName ?: device.name
                // found == null ignores results after the first match, so a later device never
                // replaces the first one.
                if (found == null && (BaseDeviceSearch.isFirstFoundDevice(identifier) ||
                        normalized == AddressFormat.normalize(device.address) || normalized == name)
                ) {
                    found = DeviceConnection(device, name)
                    latch.countDown()
                }
            }
        }
        scanner.startScan(callback)
        try {
            // The boolean from await is not used; a timeout simply falls through to the found
            // check below.
            latch.await(timeoutMillis.toLong(), TimeUnit.MILLISECONDS)
        } finally {
            scanner.stopScan(callback)
        }
        return found ?: throw StarIO10NotFoundException(StarIO10ErrorMessage.DeviceNotFound.message).also {
            LogUtil.d(LogUtil.describe(it))
        }
    }
}
