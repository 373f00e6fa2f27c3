/*
 * Converts CommonPrintModel items into printer command chunks. buildDocument starts with an
 * initialize command and appends buildCommands for each model, unless a model is struck through,
 * in which case ReceiptBuilder renders the whole list in one piece. Each model yields a style
 * prefix of alignment, text size and bold, then a payload: a rasterized image, QR code bytes, or
 * text encoded with a charset and code page picked from the current language.
 */
package print.template

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.blankj.utilcode.util.LanguageUtils
import com.fensaren.data.printer.common_template.CommonPrintModel
import com.fensaren.data.printer.common_template.CommonPrintType
import printer.ImageRasterizer
import printer.PrinterCommands
import printer.PrinterDriver
import app.bluetooth.AssemblePrinterService
import receipt.ReceiptBuilder
import util.BooleanUtils
import java.nio.charset.Charset

/**
 * Rasterizes the base64 image content of the model.
 */
fun toBitmapBytes(model: CommonPrintModel): ByteArray? {
    // Yields null when the content cannot be decoded to a bitmap, so callers skip the image.
    return toBitmap(model)?.let {
        ImageRasterizer.rasterize(it, 256, 0)
    }
}

/**
 * Print primitive content with commands emitted from CommonPrintModel
 *
 * 内容用CodePage
 * 图片用Bitmap
 * QRCode 用数据
 */
fun toPrintCommands(model: CommonPrintModel): List<Any> {
    val result = mutableListOf<Byte>()
    // align is compared by value, so center maps to 1, right to 2 and any other value, including
    // null, to 0.
    if (model.align == "center") {
        PrinterCommands.align()[2] = 1
        result.addAll(PrinterCommands.align().toList())
    } else if (model.align == "right") {
        PrinterCommands.align()[2] = 2
        result.addAll(PrinterCommands.align().toList())
    } else {
        PrinterCommands.align()[2] = 0
        result.addAll(PrinterCommands.align().toList())
    }
    // 0 and 0 give size byte 0, 1 and 1 give 17, and any other pair gives 1, matching the branches
    // in fontSize.
    if (model.scaleWidth == 0 && model.scaleHeight == 0) {
        PrinterCommands.textSize()[2] = 0
    } else if (model.scaleWidth == 1 && model.scaleHeight == 1) {
        PrinterCommands.textSize()[2] = 17
    } else {
        PrinterCommands.textSize()[2] = 1
    }
    result.addAll(PrinterCommands.textSize().toList())
    PrinterCommands.bold()[2] = if (model.bold) 1 else 0
    result.addAll(PrinterCommands.bold().toList())

    val models = result.toByteArray()
    // The first chunk is always the style prefix; a payload follows only when produced, so a
    // failed image decode leaves styling alone.
    val contents = arrayListOf(models)
    if (model.type == CommonPrintType.Image) {
        toBitmapBytes(model)?.let {
            contents.add(it)
        }
    } else if (model.type == CommonPrintType.QRCode) {
        contents.add(toQrCodeBytes(model))
    } else {
        //大致思路是：当前语言如果是泰文则使用cp874，如果是土耳其文则使用cp857，其他的语言使用默认的GBK
        val charsetName = codePageFor(currentLanguage())
        val codePage = AssemblePrinterService.getCodePageOffset(currentLanguage())
        PrinterDriver.encodeText(model.content, charsetName, codePage, model.scaleWidth, model.scaleHeight, 0)?.let {
            contents.add(it)
        }
    }
    return contents
}

fun buildCommands(model: CommonPrintModel): List<Any> {
    val result: MutableList<Any> = arrayListOf()
    when (model.type) {
        // Test models print their children back to back with one line feed at the end, not one per
        // child.
        CommonPrintType.Tests -> {
            model.models.forEach {
                result.addAll(toPrintCommands(it))
            }
            result.add(PrinterCommands.lineFeed())
        }
        CommonPrintType.Cut -> {
            PrinterDriver.cutCommand(0x42)
            // A cut returns only the cut command, with no line feed.
            return listOf(PrinterCommands.cut())
        }
        else -> {
            result.addAll(toPrintCommands(model))
            result.add(PrinterCommands.lineFeed())
        }
    }
    return result
}

fun buildDocument(
        models: List<CommonPrintModel>,
        paperWidthPx: Int,
        printerResolution: String,
        textOffset: Int
): List<Any> {
    val result: MutableList<Any> = ArrayList()
    if (models.any { BooleanUtils.isTrue(it.strikeThrough) }) {
        // The rendered result becomes the only element, so no initialize command precedes it.
        result.add(ReceiptBuilder.renderToBytes(
                models = models,
                paperWidthPx = paperWidthPx,
                printerResolution = printerResolution,
                textOffset = textOffset
        ))
        return result
    }
    result.add(PrinterCommands.initialize())
    models.forEach {
        result.addAll(buildCommands(it))
    }
    return result
}

fun toBitmap(model: CommonPrintModel): Bitmap? {
    var bitmap: Bitmap? = null
    // Content must be a prefix and base64 data split by exactly one comma; other shapes, or decode
    // errors, which are printed and swallowed, give null.
    val pure = contentOf(model).split(",")
    if (pure.size == 2) {
        try {
            val base64 = pure[1]
            val decodedString = Base64.decode(base64, Base64.DEFAULT)
            bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return bitmap
}

fun toQrCodeBytes(model: CommonPrintModel): ByteArray {
    val fontSize = fontSize(model)
    return PrinterDriver.qrCodeBytes(fontSize, model.content, Charset.forName(codePageFor(currentLanguage())))
}

fun contentOf(model: CommonPrintModel): String {
    return when (model.type) {
        CommonPrintType.Tests -> {
            val stringBuilder = StringBuilder()
            model.models.forEach {
                stringBuilder.append(it.content)
            }
            stringBuilder.toString()
        }
        else -> {
            model.content
        }
    }
}

fun fontSize(model: CommonPrintModel): Int {
    // 0 and 0 give 10, 1 and 1 give 16, and a pair such as 2 and 1 gives 13.
    return if (model.scaleWidth == 0 && model.scaleHeight == 0) {
        10
    } else if (model.scaleWidth == 1 && model.scaleHeight == 1) {
        16
    } else {
        13
    }
}

fun codePageFor(language: String): String {
    return when (language) {
        "tr" ->{
            "cp857"
        }
        "th" ->{
            "cp874"
        }
        else -> {
            "GBK"
        }
    }
}

//当前语言
fun currentLanguage(): String {
    // When neither call gives a language the result is empty, which codePageFor maps to GBK.
    return LanguageUtils.getAppliedLanguage()?.language?: LanguageUtils.getSystemLanguage()?.language ?: ""
}
