/*
 * Holds a printer's USB port name and serial number, both nullable.
 */
package app.printer2

class UsbInfo {
    var portName       : String? = null
    var usbSerialNumber: String? = null

    override fun toString(): String = "portName : $portName usbSerialNumber : $usbSerialNumber"
}
