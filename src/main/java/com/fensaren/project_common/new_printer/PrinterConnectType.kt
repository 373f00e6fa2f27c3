/*
 * Lists the transports a printer can be reached over: Bluetooth, LAN or USB.
 */
package com.fensaren.project_common.new_printer

enum class PrinterConnectType {
    bluetooth,
    lan,
    usb,
}
