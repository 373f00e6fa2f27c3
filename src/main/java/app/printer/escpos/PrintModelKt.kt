/*
 * Turns print models into lists of ESC/POS byte chunks for the printer. toBytesForModels either
 * renders the whole list as one chunk through ReceiptRenderer or takes a per-model path. On that
 * path toModelBytesList dispatches on type, and toModelConfig emits a style prefix followed by an
 * image, QR or text payload. The style prefix comes from shared command arrays in EscPosCommands
 * that are patched in place for each model and then copied, so one model's patch and copy must not
 * interleave with another's. Image payloads are base64 data in the model's text, decoded to a
 * Bitmap and rasterized.
 */
package app.printer.escpos

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import app.bluetooth.AssemblePrinterService
import com.blankj.utilcode.util.LanguageUtils
import com.fensaren.data.printer.common_template.CommonPrintType
import printer.escpos.BitmapRasterizer
import printer.escpos.EscPosCommands
import printer.escpos.PrinterCommandBuilder
import receipt.ReceiptRenderer
import java.nio.charset.Charset

/**
 * Any language other than "tr" or "th", including "", gets GBK.
 */
fun charsetForLocale(locale: String): String = when (locale) {
    "tr" -> "cp857"
    "th" -> "cp874"
    else -> "GBK"
}

/**
 * Prefers the app's applied language, then the system language, then "" which charsetForLocale
 * maps to GBK.
 */
fun currentLanguage(): String = LanguageUtils.getAppliedLanguage()?.language ?: LanguageUtils.getSystemLanguage()?.language ?: ""

/**
 * For Tests models the children's content is joined with no separator.
 */
fun CommonPrintModel.textOf(): String = when (type) {
    CommonPrintType.Tests -> buildString { models.forEach { append(it.content) } }
    else -> content
}

    /**
     * Size passed to the QR builder: 10 for scale 0x0, 16 for 1x1, and 13 for any other pair such
     * as 1x0.
     */
    fun CommonPrintModel.lineHeight(): Int = when {
        scaleWidth == 0 && scaleHeight == 0 -> 10
        scaleWidth == 1 && scaleHeight == 1 -> 16
        else -> 13
    }

   /**
    * A single strikeThrough model sends the whole list through ReceiptRenderer; otherwise the
    * printer is initialized once and each model's chunks follow in list order.
    */
   fun List<CommonPrintModel>.toBytesForModels(paperWidth: Int, printerResolution: String, manuallyPaperWidthPx: Int): List<ByteArray> {
        val result = mutableListOf<ByteArray>()
        if (any { it.strikeThrough }) {
            result.add(ReceiptRenderer.renderBytes(this, paperWidth, printerResolution = printerResolution, manuallyPaperWidthPx = manuallyPaperWidthPx))
        } else {
            result.add(EscPosCommands.initPrinter)
            forEach { result.addAll(it.toModelBytesList()) }
        }
        return result
    }

/**
 * Tests models emit each child's style and payload back to back, with one line feed after all
 * children rather than after each.
 */
fun CommonPrintModel.toModelBytesList() : List<ByteArray> = when(type) {
    CommonPrintType.Tests -> {
        mutableListOf<ByteArray>().apply {
            models.forEach { addAll(it.toModelConfig()) }
            add(EscPosCommands.lineFeed)
        }
    }
    // Cut models return only the cut-with-feed command; none of their styling fields are read.
    CommonPrintType.Cut -> {
        PrinterCommandBuilder.buildCutCommand(66)
        mutableListOf(EscPosCommands.cutWithFeed)
    }
    else -> mutableListOf<ByteArray>().apply {
        addAll(toModelConfig())
        add(EscPosCommands.lineFeed)
    }
}

/**
 * The first chunk is always the style prefix; a payload chunk follows unless the image cannot be
 * decoded or the text builder returns null.
 */
fun CommonPrintModel.toModelConfig() : List<ByteArray> {
    val resultList = mutableListOf<ByteArray>()
    // alignment, character size and bold commands come first, followed by the payload
    val byteList = mutableListOf<Byte>()
    // Byte 2 of the shared reserved16 array is overwritten for this model before toList copies it,
    // so the write must come first.
    if(align == "center") {
        EscPosCommands.reserved16[2] = 0x01.toByte()
        byteList.addAll(EscPosCommands.reserved16.toList())
    } else if(align == "right") {
        EscPosCommands.reserved16[2] = 0x2.toByte()
        byteList.addAll(EscPosCommands.reserved16.toList())

    } else {
        EscPosCommands.reserved16[2] = 0x0.toByte()
        byteList.addAll(EscPosCommands.reserved16.toList())
    }

    // Byte 2 of reserved05 becomes 0x00 at scale 0x0, 0x11 at 1x1, and 0x01 for any other pair,
    // e.g. width 2 and height 0.
    if (scaleWidth == 0 && scaleHeight == 0) {
        EscPosCommands.reserved05[2] = 0x0.toByte()
    } else if (scaleWidth == 1 && scaleHeight == 1) {
        EscPosCommands.reserved05[2] = 0x11.toByte()
    } else {
        EscPosCommands.reserved05[2] = 0x1.toByte()
    }
    byteList.addAll(EscPosCommands.reserved05.toList())
    EscPosCommands.reserved09[2] = if(bold) 0x1.toByte() else 0x0.toByte()
    byteList.addAll(EscPosCommands.reserved09.toList())
    resultList.add(byteList.toByteArray());
    // Every type other than Image and QRCode, including Test, goes through the text builder with
    // the current language's charset and code-page offset.
    if(type == CommonPrintType.Image) {
        toImageBytes()?.let(resultList::add)
    } else if (type == CommonPrintType.QRCode){
        resultList.add(toQrBytes())
    } else {
        PrinterCommandBuilder.buildTextCommand(
            content,
            charsetForLocale(currentLanguage()),
            AssemblePrinterService.getCodePageOffset(currentLanguage()),
            scaleWidth,
            scaleHeight,
            0
        )?.let(resultList::add)
    }
    return resultList
}

fun CommonPrintModel.toQrBytes(): ByteArray = PrinterCommandBuilder.buildQrCodeCommand(
    lineHeight(),
    content,
    Charset.forName(charsetForLocale(currentLanguage()))
)

/**
 * Yields null when the content cannot be turned into a Bitmap.
 */
fun CommonPrintModel.toImageBytes(): ByteArray? = toBitmap()?.let {
    BitmapRasterizer.toRasterImage(it, 256, 0)
}

fun CommonPrintModel.toBitmap(): Bitmap? {
    // content is a data URI: "<header>,<base64 payload>"
    val parts = textOf().split(",")
    // Only content with exactly one comma passes; zero or several commas give null.
    if (parts.size != 2) return null
    // Malformed base64 throws and is caught here; bytes that are not an image make decodeByteArray
    // return null.
    return try {
        val bytes = Base64.decode(parts[1], Base64.DEFAULT)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
