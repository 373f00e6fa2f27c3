/*
 * Appends printer actions to a section map's contents list, each as an ordered map with a method
 * and a parameter, and PrinterValueMapper turns enum values into names. Images are first scaled to
 * the requested dot width, padded to a multiple of 8, then dithered or thresholded. They are then
 * encoded to Base64 along with their final size. The passed map must hold a mutable list under
 * contents, or the cast fails.
 */
package printer

import android.graphics.Bitmap
import android.graphics.Canvas

import app.print.PrintImage
import app.print.QrCodeOptions
import app.timer.DitherBitmap

import com.starmicronics.stario10.starxpandcommand.printer.Alignment
import com.starmicronics.stario10.starxpandcommand.printer.CutType

abstract class PrinterCommands {
    companion object {
        fun addCut(parameters: Map<String, Any>, type: CutType) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                linkedMapOf(
                    "method" to "Action.Cut",
                    "parameter" to linkedMapOf("type" to PrinterValueMapper.cutTypeName(type))
                )
            )
        }

        fun addImage(parameters: Map<String, Any>, parameter: PrintImage) {
            // An image without a positive widthDots is dropped silently, so nothing is appended.
            val converted = convertImage(parameter) ?: return
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                linkedMapOf(
                    "method" to "Action.Print.Image",
                    "parameter" to linkedMapOf(
                        "source" to converted.first,
                        "width" to converted.second,
                        "height" to converted.third,
                    )
                )
            )
        }

        fun addQrCode(parameters: Map<String, Any>, parameter: QrCodeOptions) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                linkedMapOf(
                    "method" to "Action.Print.QRCode",
                    "parameter" to linkedMapOf(
                        "content" to PrinterValueMapper.escapeString(parameter.content),
                        "model" to PrinterValueMapper.qrCodeModelName(parameter.model),
                        "level" to PrinterValueMapper.qrCodeLevelName(parameter.level),
                        "cell_size" to parameter.size,
                    )
                )
            )
        }

        private fun convertImage(params: PrintImage): Triple<String, Int, Int>? {
            if (params.widthDots <= 0) return null
            val srcWidthDots = params.widthDots
            // Height scales by the same ratio and is truncated: a 300x200 image at widthDots 380
            // becomes 380x253.
            val resizeRatio = srcWidthDots.toDouble() / params.image.width
            val srcHeightDots = (params.image.height * resizeRatio).toInt()
            var dstImage: Bitmap = Bitmap.createScaledBitmap(params.image, srcWidthDots, srcHeightDots, false)
            // A width not divisible by 8 is widened onto a new transparent bitmap with the image
            // drawn at the left edge: 380 becomes 384, and the height is unchanged.
            if (srcWidthDots % 8 != 0) {
                val width = srcWidthDots + (8 - srcWidthDots % 8)
                val height = srcHeightDots
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.drawBitmap(dstImage, 0f, 0f, null)
                dstImage = bitmap
            }
            // Works on a mutable ARGB_8888 copy, so dstImage itself is not altered. isEnabled
            // picks dither(); otherwise thresholdPixels runs with params.threshold.
            val imageSender = DitherBitmap(dstImage.copy(Bitmap.Config.ARGB_8888, true))
            if (params.isEnabled) {
                imageSender.dither()
            } else {
                imageSender.thresholdPixels(params.threshold)
            }
            val source = imageSender.toBase64()
            // The reported size is the padded one, for example 384x253, not widthDots.
            val width = dstImage.width
            val height = dstImage.height
            return Triple(source, width, height)
        }

        fun addAlignment(parameters: Map<String, Any>, position: Alignment) {
            (parameters["contents"] as MutableList<Map<String, Any>>).add(
                linkedMapOf(
                    "method" to "Style.Alignment",
                    "parameter" to linkedMapOf("position" to PrinterValueMapper.alignmentName(position))
                )
            )
        }
    }
}
