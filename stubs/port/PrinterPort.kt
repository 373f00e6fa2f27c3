// Stand-in for the Star printer SDK's port (the vendor SDK is not served): an open link to a printer.
package port

interface PrinterPort {
    fun close()
}
