/*
 * Holds the printer model and version string that a subclass records after a successful parse.
 */
package printer.status

import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import logging.LogUtil
import jf.PrinterInformation

abstract class ConfiguredParser : ParserStep {
    private var model: PrinterInformation? = null
    private var version: String? = null

    fun setVersion(version: String) {
        this.version = version
    }

    fun setModel(model: PrinterInformation) {
        this.model = model
    }

    /**
     * Without a prior setModel call, this logs a StarIO10UnknownException and throws it instead of
     * returning.
     */
    fun getModel(): PrinterInformation {
        val model = this.model
        if (model != null) {
            return model
        }
        val cause = StarIO10UnknownException(StarIO10ErrorMessage.a.a())
        LogUtil.d(LogUtil.describe(cause))
        throw cause
    }
}
