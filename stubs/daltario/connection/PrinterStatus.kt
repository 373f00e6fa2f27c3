// Stand-in for the Star printer SDK's internals (the vendor SDK is not served): no Star printer is reachable here,: a printer's status as last read.
package daltario.connection

class PrinterStatus(val isDisconnected: Boolean) {
    fun isOffline(): Boolean = isDisconnected
}
