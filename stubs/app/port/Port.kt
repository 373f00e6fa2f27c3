// Stand-in for the Star printer SDK's internals (the vendor SDK is not served): no Star printer is reachable here,: a printer handle over an open port, which sends commands and reads the printer's status.
package app.port

import app.printer2.PrinterStatus2
import com.starmicronics.daltario10.StarPrinterEmulation
import daltario.connection.PrinterStatus

interface Port {
    fun getEmulation(): StarPrinterEmulation
    fun setTimeout(timeout: Int)
    fun close()
    fun sendCommands(commands: List<Any>, timeout: Int)
    fun flush(timeout: Int)
    fun getStatus(timeout: Int): PrinterStatus2
    fun pollStatus(timeout: Int): PrinterStatus2
    fun readStatus(timeout: Int): PrinterStatus
    fun readResponse(size: Int, timeout: Int): List<Byte>
    fun readAvailable(size: Int): List<Byte>
}
