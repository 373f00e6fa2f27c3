/*
 * Defines a printer connection that callers query for state, send print data through and then
 * disconnect.
 */
package app.printer4

import com.fensaren.project_common.new_printer.PrinterStatus
import com.fensaren.project_common.new_printer.model.PrintDataModel

interface PrinterDevice {

    fun isConnected(): Boolean

    fun getStatus(): PrinterStatus

    fun print(data: PrintDataModel)

    fun disconnect()

}
