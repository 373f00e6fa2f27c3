/*
 * Something that takes printer status codes and yields a DetectionResult for an emulation.
 */
package app.model

import com.starmicronics.stario10.StarPrinterEmulation
import detection.DetectionResult

interface StatusSink {
    val emulation: StarPrinterEmulation

    fun getResult(): DetectionResult

    fun setStatus(status: Int)
}
