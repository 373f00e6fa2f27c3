package app.printer.escpos

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import codepage.CodePages
import com.blankj.utilcode.util.o_2
import com.fensaren.data.printer.common_template.CommonPrintType
import printer.escpos.BitmapRasterizer
import printer.escpos.EscPosCommands
import printer.escpos.PrinterCommandBuilder
import receipt.ReceiptRenderer
import utils.isTrue
import java.nio.charset.Charset

/**
 * Any locale other than tr or th falls back to GBK. The same name sets both the text encoding and
 * the QR charset.
 */
fun charsetForLocale(locale: String): String = when (locale) {
    "tr" -> "cp857"
    "th" -> "cp874"
    else -> "GBK"
}

/**
 * Gives an empty string when neither lookup yields a locale, which selects the GBK fallback.
 */
fun currentLanguage(): String = o_2.h()?.language ?: o_2.g()?.language ?: ""

fun CommonPrintModel.textOf(): String = when (type) {
    // Children's content is joined with no separator.
    CommonPrintType.Tests -> buildString { models.forEach { append(it.content) } }
    else -> content
}

    /**
     * Scale 0/0 gives 10 and 1/1 gives 16. Any other pair, including a mixed one like 1/0, gives
     * 13.
     */
    fun CommonPrintModel.lineHeight(): Int = when {
        scaleWidth == 0 && scaleHeight == 0 -> 10
        scaleWidth == 1 && scaleHeight == 1 -> 16
        else -> 13
    }

   fun List<CommonPrintModel>.toBytesForModels(paperWidth: Int, printerResolution: String, manuallyPaperWidthPx: Int): List<ByteArray> {
        val result = mutableListOf<ByteArray>()
        // A single struck-through model sends the whole list to ReceiptRenderer as one chunk.
        if (any { it.strikeThrough.isTrue() }) {
            result.add(ReceiptRenderer.renderBytes(this, paperWidth, printerResolution = printerResolution, manuallyPaperWidthPx = manuallyPaperWidthPx))
        } else {
            result.add(EscPosCommands.getInitPrinter())
            forEach { result.addAll(it.toModelBytesList()) }
        }
        return result
    }

fun CommonPrintModel.toModelBytesList() : List<ByteArray> = when(type) {
    // Children emit their own style prefix and payload but no line feed, so a single feed ends the
    // shared line.
    CommonPrintType.Tests -> {
        mutableListOf<ByteArray>().apply {
            models.forEach { addAll(it.toModelConfig()) }
            add(EscPosCommands.getLineFeed())
        }
    }
    CommonPrintType.Cut -> {
        PrinterCommandBuilder.buildCutCommand(66)
        // Only the cut-with-feed command is emitted, with no style prefix.
        mutableListOf(EscPosCommands.getCutWithFeed())
    }
    else -> mutableListOf<ByteArray>().apply {
        addAll(toModelConfig())
        add(EscPosCommands.getLineFeed())
    }
}

/**
 * The style prefix is always one array. The payload follows it and is dropped when the image fails
 * to decode or the text command is null.
 */
fun CommonPrintModel.toModelConfig() : List<ByteArray> {
    val resultList = mutableListOf<ByteArray>()
    // alignment, character size and bold commands come first, followed by the payload
    val byteList = mutableListOf<Byte>()
    // Byte 2 selects the alignment: 0 left, 1 center, 2 right. Any unrecognized value prints left.
    if(align == "center") {
        EscPosCommands.getReserved16()[2] = 0x01.toByte()
        byteList.addAll(EscPosCommands.getReserved16().toList())
    } else if(align == "right") {
        EscPosCommands.getReserved16()[2] = 0x2.toByte()
        byteList.addAll(EscPosCommands.getReserved16().toList())

    } else {
        EscPosCommands.getReserved16()[2] = 0x0.toByte()
        byteList.addAll(EscPosCommands.getReserved16().toList())
    }

    // Byte 2 selects the size: 0x00 for 0/0, 0x11 for 1/1, and 0x01 for every other pair.
    if (scaleWidth == 0 && scaleHeight == 0) {
        EscPosCommands.getReserved05()[2] = 0x0.toByte()
    } else if (scaleWidth == 1 && scaleHeight == 1) {
        EscPosCommands.getReserved05()[2] = 0x11.toByte()
    } else {
        EscPosCommands.getReserved05()[2] = 0x1.toByte()
    }
    byteList.addAll(EscPosCommands.getReserved05().toList())
    EscPosCommands.getReserved09()[2] = if(bold) 0x1.toByte() else 0x0.toByte()
    byteList.addAll(EscPosCommands.getReserved09().toList())
    resultList.add(byteList.toByteArray());
    if(type == CommonPrintType.Image) {
        toImageBytes()?.let(resultList::add)
    } else if (type == CommonPrintType.QRCode){
        resultList.add(toQrBytes())
    } else {
        PrinterCommandBuilder.buildTextCommand(
            content,
            charsetForLocale(currentLanguage()),
            CodePages.forLanguage(currentLanguage()),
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

fun CommonPrintModel.toImageBytes(): ByteArray? = toBitmap()?.let {
    BitmapRasterizer.toRasterImage(it, 256, 0)
}

fun CommonPrintModel.toBitmap(): Bitmap? {
    // content is a data URI: "<header>,<base64 payload>"
    val parts = textOf().split(",")
    // Exactly one comma is required. Anything else yields null.
    if (parts.size != 2) return null
    return try {
        val bytes = Base64.decode(parts[1], Base64.DEFAULT)
        // BitmapFactory returns null for bytes that are not an image. Base64 errors are caught
        // below and also give null.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
