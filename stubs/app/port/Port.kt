// Stand-in for the Star printer SDK's printer handle (the vendor SDK is not served): a handle over an open port that
// sends commands and reads the printer's status. No Star printer is reachable here.
package app.port

import app.printer2.StarPrinterStatus
import com.starmicronics.stario10.StarPrinterEmulation
import daltario.connection.PrinterStatus

interface Port {
    fun getEmulation(): StarPrinterEmulation
    fun setTimeout(timeout: Int)
    fun close()
    fun sendCommands(commands: List<Any>, timeout: Int)
    fun flush(timeout: Int)
    fun getStatus(timeout: Int): StarPrinterStatus
    fun pollStatus(timeout: Int): StarPrinterStatus
    fun readStatus(timeout: Int): PrinterStatus
    fun readResponse(size: Int, timeout: Int): List<Byte>
    fun readAvailable(size: Int): List<Byte>
}
