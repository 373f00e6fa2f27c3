// Stand-in for the Star printer SDK's printer status (the vendor SDK is not served): a printer's status as last read.
package daltario.connection

class PrinterStatus(val isDisconnected: Boolean) {
    fun isOffline(): Boolean = isDisconnected
}
