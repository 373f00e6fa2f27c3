/*
 * Finds a model reply in the incoming bytes, decodes its text, and derives the printer model and
 * the version that follows "Ver". It stores both through setModel and setVersion on success.
 */
package printer.status

import android.util.Range
import com.starmicronics.stario10.StarPrinterModel
import com.starmicronics.stario10.commandparser.r_2
import com.starmicronics.stario10.util.a_2
import df.ModelVersionCommand
import app.printer5.ModelSource
import app.printer5.PrinterModelInfo

class ModelVersionParser : ConfiguredParser() {
    private val parsers = ModelVersionCommand.build().toList()

    override fun getParsers(): List<Byte> = parsers

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        // Five bytes is the least the scan can work with: three for the prefix and two for the LF
        // NUL terminator.
        if (length < 5) return ParseResult(r_2.Incomplete)

        var startIndex = -1
        var endIndex = -1
        var result: String? = null

        // Looks for an "SM-" reply terminated by LF NUL
        for (index in 0..length - 5) {
            if (
                data[index] == 83.toByte()
                && data[index + 1] == 77.toByte()
                && data[index + 2] == 45.toByte()
            ) {
                startIndex = index
                for (endCandidate in index + 3 until length) {
                    if (
                        data[endCandidate - 1] == a_2.LF.b()
                        && data[endCandidate] == a_2.NULL.b()
                    ) {
                        // Example: "SM-X" at offsets 0 to 3, LF at 4 and NUL at 5 gives endIndex
                        // 3. The text is bytes 0 to 3 without the LF, and the reported range of 0
                        // to 6 covers the terminator.
                        endIndex = endCandidate - 2
                        val stringBytes = data
                            .toByteArray()
                            .copyOfRange(startIndex, endCandidate - 1)
                        result = String(stringBytes, vl.c.f)
                        break
                    }
                }
            }
            // A prefix with no terminator after it does not stop the scan; the next offset is
            // tried.
            if (result != null || index == length - 5) {
                break
            }
        }

        if (result == null) return ParseResult(r_2.Incomplete)

        val modelInfo = ModelSource.versionResponse
        val car = PrinterModelInfo.parse(modelInfo, result)
        val split = result.split("Ver")
        // The version is taken only when "Ver" occurs exactly once, which gives a two-element
        // split.
        val version = if (split.size == 2) split[1] else null

        return if (car.getPrinterModel() != StarPrinterModel.Unknown && version != null) {
            setModel(car)
            setVersion(version)
            ParseResult(r_2.Success, Range(startIndex, endIndex + 3))
        } else {
            ParseResult(r_2.Failure)
        }
    }
}
