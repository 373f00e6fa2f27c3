/*
 * Turns printer requests into action entries and appends them to the contents list of a section
 * map that the caller passes in, in call order. One shared helper instance does the work. Image
 * printing first scales, pads and rasterizes the bitmap, then adds its entry.
 */
package app.lornevia.builder

import android.graphics.Bitmap
import android.graphics.Canvas
import app.lornevia.printer.BitmapImage
import app.lornevia.printer.QRCodeData
import app.lornevia.utils.BitmapRaster
import com.starmicronics.stario10.starxpandcommand.printer.Alignment
import com.starmicronics.stario10.starxpandcommand.printer.CutType

class PrinterActions {

    class PrinterActionsHelper {
        fun addCut(parameters: Map<String, Any>, type: CutType) {
            // The cast assumes the caller's map holds a mutable list under contents, as
            // PrinterBuilder's map does; otherwise it throws.
            val contents = parameters["contents"] as MutableList<Any>
            contents.add(linkedMapOf(
                "method" to "Action.Cut",
                "parameter" to linkedMapOf("type" to StarXpandLabels.cutTypeLabel(type)),
            ))
        }

        fun addPrintImage(parameters: Map<String, Any>, parameter: BitmapImage) {
            // A null raster comes from a width of zero or less, and it means no image entry is
            // added at all.
            val raster = rasterizeImage(parameter) ?: return
            val contents = parameters["contents"] as MutableList<Any>
            contents.add(
                linkedMapOf(
                    "method" to "Action.Print.Image",
                    "parameter" to linkedMapOf(
                        "source" to raster.first,
                        "width" to raster.second,
                        "height" to raster.third
                    )
                )
            )
        }

        fun addQRCode(parameters: Map<String, Any>, parameter: QRCodeData) {
            val contents = parameters["contents"] as MutableList<Any>
            contents.add(linkedMapOf(
                "method" to "Action.Print.QRCode",
                "parameter" to linkedMapOf(
                    "content" to StarXpandLabels.escape(parameter.content),
                    "model" to StarXpandLabels.qrModelLabel(parameter.model),
                    "level" to StarXpandLabels.qrLevelLabel(parameter.level),
                    "cell_size" to parameter.cellSize,
                ),
            ))
        }

        fun rasterizeImage(parameter: BitmapImage): Triple<String, Int, Int>? {
            if (parameter.width <= 0) return null
            val width = parameter.width
            // Height follows the source aspect ratio: a 200x150 bitmap at width 100 gives scale
            // 0.5 and height 75, and with filter false the scaling does no bilinear smoothing.
            val scale = width.toDouble() / parameter.bitmap.width
            val height = (parameter.bitmap.height * scale).toInt()
            var bitmap = Bitmap.createScaledBitmap(parameter.bitmap, width, height, false)
            // Pad the width up to a multiple of 8 pixels
            val remainder = width % 8
            // Example: width 100 has remainder 4, so alignedWidth is 104; the extra columns stay
            // transparent on the new ARGB_8888 canvas, and the entry reports width 104, not 100.
            val alignedWidth = if (remainder == 0) width else width + 8 - remainder
            if (alignedWidth != width) {
                val bitmapForWidth = Bitmap.createBitmap(alignedWidth, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmapForWidth)
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null)
                bitmap = bitmapForWidth
            }
            // A mutable ARGB_8888 copy goes to BitmapRaster, which either dithers or applies the
            // given threshold before build produces the source string.
            val rgba = bitmap.copy(Bitmap.Config.ARGB_8888, true)
            val raster = BitmapRaster(rgba)
            if (parameter.dither) {
                raster.dither()
            } else {
                raster.threshold(parameter.threshold)
            }
            val raw = raster.build()
            return Triple(raw, alignedWidth, height)
        }

        fun addAlignment(parameters: Map<String, Any>, position: Alignment) {
            val contents = parameters["contents"] as MutableList<Any>
            contents.add(linkedMapOf(
                "method" to "Style.Alignment",
                "parameter" to linkedMapOf("position" to StarXpandLabels.alignmentLabel(position)),
            ))
        }
    }

    companion object {
        /**
         * One helper is shared by every PrinterBuilder, and it keeps no state of its own.
         */
        val actions = PrinterActionsHelper()
    }
}
