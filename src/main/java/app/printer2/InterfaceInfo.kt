/*
 * Groups LAN, Bluetooth and USB details; toString nests each part's text in brackets.
 */
package app.printer2

class InterfaceInfo {
    var lan          : LanInfo       = LanInfo()
    var bluetooth    : BluetoothInfo = BluetoothInfo()
    var usb          : UsbInfo       = UsbInfo()

    override fun toString(): String =
        "lan : [ $lan ] bluetooth : [ $bluetooth ] usb : [ $usb ]"
}
