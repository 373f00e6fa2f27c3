/*
 * Holds a printer's Bluetooth address and device name for display.
 */
package app.printer2

class BluetoothInfo {
    var address      : String? = null
    var deviceName   : String? = null

    override fun toString(): String = "address : $address deviceName : $deviceName"
}
