/*
 * The answer to a label printer status request: the error, and the status when one was read.
 */
package app.brother.settings

import com.brother.sdk.lmprinter.GetStatusError
import com.brother.sdk.lmprinter.PrinterStatus

class GetStatusResult(val error: GetStatusError, val printerStatus: PrinterStatus?)
