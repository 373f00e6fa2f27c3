/*
 * Shared base for printer models: holds the detected info and emulation, both Unknown until a
 * subclass's detectModel sets them. setStatus checks that the port is open and then delegates
 * detection to the subclass.
 */
package app.model

import app.star.port.RawPort
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel
import logging.LogUtil
import detection.DetectionResult

abstract class BasePrinter(val basePort: RawPort) : StatusSink {

    abstract val port: RawPort
    var info: DetectionResult = DetectionResult(StarPrinterModel.Unknown)
    override var emulation: StarPrinterEmulation = StarPrinterEmulation.Unknown

    override fun getResult(): DetectionResult = info

    /**
     * A closed port fails fast with an unknown-state exception before any detection runs.
     */
    override fun setStatus(timeoutMillis: Int) {
        if (!port.isOpened()) {
            val exception: StarIO10UnknownException = StarIO10UnknownException(StarIO10ErrorMessage.describeUnexpectedState())
            LogUtil.d(LogUtil.describe(exception))
            throw exception
        }
        detectModel(timeoutMillis)
    }

    abstract fun detectModel(timeoutMillis: Int)
}
