/*
 * Connection states a printer moves through, from connecting to disconnected.
 */
package com.fensaren.project_common.new_printer

enum class PrinterStatus {
    connecting,
    connected,
    disconnected
}
