// Stand-in for the Star printer SDK's internals (the vendor SDK is not served): no Star printer is reachable here,: an open link to a printer.
package port

interface PrinterPort {
    fun close()
}
