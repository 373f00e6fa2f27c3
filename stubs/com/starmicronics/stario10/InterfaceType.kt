// Stand-in for the Star SDK's interface type: the vendor SDK is not served; the kinds of link a Star printer is reached by.
package com.starmicronics.stario10

enum class InterfaceType {
    Lan,
    Bluetooth,
    BluetoothLE,
    Usb
}
