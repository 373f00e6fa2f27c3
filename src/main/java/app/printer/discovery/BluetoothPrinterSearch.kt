/*
 * Finds bonded Bluetooth devices that count as printers by their address prefix, and picks one by
 * address, by name or by the match-any sentinel.
 */
package app.printer.discovery

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import app.printer6.AddressFormat

class BluetoothPrinterSearch(context: Context) : BaseDeviceSearch(context) {

    companion object {
        /**
         * A bonded device counts as a printer only if the first eight characters of its address
         * equal one of these entries.
         */
        private val knownPrefixes: List<String> = listOf(
            "00:15:0E", "1C:B8:57", "00:12:F3",
            "8C:DE:52", "34:81:F4", "00:11:62"
        )

        fun findBondedDevice(identifier: String): BluetoothDevice? {
            val normalized = AddressFormat.normalize(identifier)
            return getBondedPrinters().firstOrNull { device ->
                val deviceAddr = AddressFormat.normalize(device.address)
                val deviceName = device.name ?: ""
                // Uses the non-short-circuit or, so all three tests run. With the sentinel
                // identifier, the first bonded printer in the list is returned.
                isFirstFoundDevice(identifier) or
                    (normalized.compareTo(deviceAddr) == 0) or
                    (normalized.compareTo(deviceName) == 0)
            }
        }

        fun getBondedPrinters(): List<BluetoothDevice> {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            return adapter.bondedDevices
                .filter { hasKnownPrefix(it) }
        }

        fun hasKnownPrefix(device: BluetoothDevice): Boolean {
            val address = device.address ?: return false
            // For example, "00:15:0E:AA:BB:CC" gives "00:15:0E". A device without an address was
            // already rejected above.
            val prefix = address.substring(0, 8)
            return knownPrefixes.contains(prefix)
        }
    }
}
