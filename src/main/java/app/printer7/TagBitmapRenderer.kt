/*
 * Renders a food-order label into a bitmap whose width comes from a label width in millimetres,
 * and sends that bitmap to a Brother printer driver. renderTicket draws from top to bottom on a
 * tall white scratch canvas, keeping a running y position. It uses buildTextLayout to wrap the
 * dish name and spec, and createQrBitmap for the optional QR code. It then crops the canvas to the
 * height it actually used. One TextPaint is shared by every section, so size, boldness and
 * alignment are set again before each one. printLabel applies the label settings, renders, prints,
 * reports through the callbacks and always frees the bitmap.
 */
package app.printer7

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.BidiFormatter
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.text.TextPaint

import com.blankj.utilcode.util.LogUtils
import com.brother.sdk.lmprinter.MediaInfo
import com.brother.sdk.lmprinter.PrintError
import com.brother.sdk.lmprinter.PrinterDriver
import com.brother.sdk.lmprinter.setting.PTPrintSettings
import com.brother.sdk.lmprinter.setting.QLPrintSettings
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.fensaren.project_common.new_printer.model.TagPrinterDataModel

import app.common.util.TimezoneDateManager

import callback.VoidAction

import com.brother.sdk.lmprinter.setting.PrintSettings

import java.util.EnumMap

object TagBitmapRenderer {

    /**
     * Wraps the text in Unicode direction marks so its own direction stays isolated.
     * FIRSTSTRONG_LTR takes the paragraph direction from the first strong character and falls back
     * to left-to-right. Lines break at width pixels, and callers read the layout height to know
     * how far to advance.
     */
    fun buildTextLayout(text: String, paint: TextPaint, width: Int): StaticLayout {
        val bidiText = BidiFormatter.getInstance().unicodeWrap(text)

        // The end index comes from bidiText and not from text, because the wrapping adds
        // characters.
        return StaticLayout.Builder.obtain(bidiText, 0, bidiText.length, paint, width)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(0f, 1f)
            .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
            .build()
    }

    fun renderTicket(data: TagPrinterDataModel, widthMm: Int, dpi: Int = 300, scale: Float = 3f): Bitmap {
        // A 62 mm label at 300 dpi gives 62 / 25.4 * 300 = 732 px. Any widthMm below 45 counts as
        // a small label.
        val width = ((widthMm / 25.4f) * dpi).toInt()
        val isSmallLabel = widthMm < 45
        val hasQr = data.qrCode.isNotEmpty()

        // Every spacing is a base size times scale. With the default 3, margin, gap and QR size
        // come out as 36, 24 and 180 px.
        val marginPx = 12f * scale      // 12px -> 36px
        val gapPx = 8f * scale        // 8px -> 24px (间距)
        val qrSizePx = 60f * scale // 60px -> 180px (二维码大小)
        val contentWidth = width.toFloat() - 2 * marginPx
        // The scratch canvas is 2500 px tall and is cropped at the end, so the drawn content has
        // to end within this height.
        val maxHeight = 2500
        
        val bitmap = Bitmap.createBitmap(width, maxHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)

        // 抗锯齿 Paint
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            isSubpixelText = true // 开启亚像素渲染
        }

        // currentY is the running vertical position. Text is drawn at its baseline, so each row
        // first adds its text size.
        var currentY = marginPx

        // ================= 1. 绘制头部 =================
        // 取餐号 (字号 14，加粗)
        textPaint.textSize = 14f * scale
        textPaint.isFakeBoldText = true
        currentY += textPaint.textSize
        canvas.drawText(data.pickUpCode, marginPx, currentY, textPaint)

        if (hasQr) {
            val qrBitmap = createQrBitmap(data.qrCode, qrSizePx.toInt())
            if (qrBitmap != null) {
                // 二维码绘制在右上角，与取餐号大致平行
                canvas.drawBitmap(qrBitmap, width.toFloat() - marginPx - qrSizePx, marginPx, null)
            }
        } else {
            textPaint.textAlign = Paint.Align.RIGHT
            textPaint.textSize = 12f * scale
            textPaint.isFakeBoldText = false
            canvas.drawText(data.orderType, width.toFloat() - marginPx, currentY, textPaint)
            // Alignment goes back to LEFT because later sections reuse the same paint.
            textPaint.textAlign = Paint.Align.LEFT
        }

        // 双行布局防重叠
        textPaint.textSize = 12f * scale
        textPaint.isFakeBoldText = false

        // With no QR on a wide label, the dish number shares the first row at x = qrSizePx + marginPx
        // (216 px by default). Otherwise it moves to a row of its own.
        if (!hasQr && !isSmallLabel) {
            val dnoText = "${data.dishNo}/${data.dishQuantity}"
            canvas.drawText(dnoText, qrSizePx + marginPx, currentY, textPaint)
        } else {
            val dnoText = "${data.dishNo}/${data.dishQuantity}"
            currentY += gapPx + textPaint.textSize
            canvas.drawText(dnoText, marginPx, currentY, textPaint)
            val qrTotalHeight = if (hasQr) (qrSizePx + marginPx) else 0f
            // This keeps the next section below the QR. By default the row ends at 36 + 42 + 24 +
            // 36 = 138, which is raised to 216 when a QR is present and stays 138 when none is.
            currentY = currentY.coerceAtLeast(qrTotalHeight)
        }
        currentY += gapPx

        // ================= 2. 绘制 StaticLayout 文字 =================
        val contentStartX = marginPx

        // 菜品名称 (大字号 14 -> 42px)
        textPaint.textSize = 14f * scale
        textPaint.isFakeBoldText = true
        // A blank name is replaced by a space so the layout still produces a line and a height.
        val nameText = if (data.dishName.isBlank()) " " else data.dishName
        val nameWidth = contentWidth.toInt()

        val nameLayout = buildTextLayout(nameText, textPaint, nameWidth)

        val nameSave = canvas.save()
        // Translating moves the layout's origin to the content start. restoreToCount in finally
        // resets the canvas matrix even if draw throws, so later drawing keeps absolute
        // coordinates.
        canvas.translate(contentStartX, currentY)
        try {
            nameLayout.draw(canvas)
        } finally {
            canvas.restoreToCount(nameSave)
        }

        // The name block reserves at least two full line heights, so a short name leaves the same
        // gap as a two-line one.
        val singleLineHeight = textPaint.getLineHeight() * 2.0f
        currentY += maxOf(nameLayout.height.toFloat(), singleLineHeight) + gapPx

        // 规格 (小字号 12 -> 36px)
        textPaint.textSize = 12f * scale
        textPaint.isFakeBoldText = false
        val specText = if (data.spec.isBlank()) " " else data.spec
        val specWidth = contentWidth.toInt()

        val specLayout = buildTextLayout(specText, textPaint, specWidth)

        val specSave = canvas.save()
        canvas.translate(contentStartX, currentY)
        try {
            specLayout.draw(canvas)
        } finally {
            canvas.restoreToCount(specSave)
        }

        val doubleLineHeight = textPaint.getLineHeight() * 2.0f
        currentY += maxOf(specLayout.height.toFloat(), doubleLineHeight) + gapPx

        // ================= 3. 绘制底部 =================
        textPaint.textSize = 12f * scale
        textPaint.isFakeBoldText = false

        // Amount and time share one baseline one text size below currentY, on the left and right
        // margins.
        canvas.drawText(data.amount, contentStartX, currentY + textPaint.textSize, textPaint)

        val timeText = TimezoneDateManager.formatTime(data.orderTime, "MM-dd HH:mm")
        textPaint.textAlign = Paint.Align.RIGHT
        canvas.drawText(timeText, width.toFloat() - marginPx, currentY + textPaint.textSize, textPaint)
        textPaint.textAlign = Paint.Align.LEFT

        currentY += textPaint.textSize + marginPx

        // ================= 裁切到实际内容高度 =================
        val finalHeight = currentY.toInt().coerceAtLeast(1)
        val resultBmp = Bitmap.createBitmap(bitmap, 0, 0, width, finalHeight)
        // The full-height scratch bitmap is not needed after the crop copies the used area.
        if (!bitmap.isRecycled) bitmap.recycle()

        return resultBmp
    }

    fun createQrBitmap(content: String, size: Int): Bitmap? {
        return try {
            val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
            // A margin of 0 lets the code fill the whole requested size, and UTF-8 lets non-ASCII
            // content be encoded.
            hints[EncodeHintType.MARGIN] = 0
            hints[EncodeHintType.CHARACTER_SET] = "UTF-8"

            val writer = MultiFormatWriter()
            val bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints)
            val pixels = IntArray(bitMatrix.width * bitMatrix.height)

            for (y in 0 until bitMatrix.height) {
                for (x in 0 until bitMatrix.width) {
                    // Pixels are stored row by row, so module (x, y) lands at y * width + x.
                    pixels[y * bitMatrix.width + x] = if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
                }
            }

            // RGB_565 is enough here because the image holds only black and white.
            val tempBmp = Bitmap.createBitmap(bitMatrix.width, bitMatrix.height, Bitmap.Config.RGB_565)
            tempBmp.setPixels(pixels, 0, bitMatrix.width, 0, 0, bitMatrix.width, bitMatrix.height)

            // 生成的二维码尺寸与目标尺寸不一致时，缩放到目标尺寸
            if (tempBmp.width == size && tempBmp.height == size) {
                tempBmp
            } else {
                // Scaling happens without filtering, which keeps module edges sharp black and
                // white instead of grey.
                val scaledBmp = Bitmap.createScaledBitmap(tempBmp, size, size, false)
                if (tempBmp != scaledBmp) tempBmp.recycle()
                scaledBmp
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any encoding failure returns null, and renderTicket then skips drawing the QR code.
            null
        }
    }

    fun TextPaint.getLineHeight(): Float {
        val fm = fontMetrics
        // This is the full font extent from top to bottom plus leading, which is taller than the
        // text size alone.
        return fm.bottom - fm.top + fm.leading
    }

    fun printLabel(
        driver: PrinterDriver,
        info: MediaInfo?,
        printSettings: PrintSettings,
        data: TagPrinterDataModel,
        onSuccess: VoidAction?,
        onFailure: VoidAction?
    ) {
        var bitmap: Bitmap? = null
        try {
            // The value falls back to 62 when info is null or returns null.
            val widthMm = info?.width_mm ?: 62
            // QL and PT settings each take their label size from a different info value, and
            // auto-cut is switched on only when that value exists.
            if (printSettings is QLPrintSettings && info?.qlLabelSize != null) {
                printSettings.setLabelSize(info.qlLabelSize)
                printSettings.setAutoCut(true)
            }
            if (printSettings is PTPrintSettings && info?.ptLabelSize != null) {
                printSettings.setLabelSize(info.ptLabelSize)
                printSettings.setAutoCut(true)
            }

            bitmap = renderTicket(data, widthMm)

            // 核心：调用打印机 SDK
            val result = driver.printImage(bitmap, printSettings)

            // A paper-empty status is treated the same as success, so onSuccess runs for it too.
            if (result.code == PrintError.ErrorCode.NoError ||
                result.code == PrintError.ErrorCode.PrinterStatusErrorPaperEmpty
            ) {
                LogUtils.d("brother printer", "打印成功（纸张状态：${result.code}）")
                onSuccess?.invoke()
            } else {
                LogUtils.d("brother printer", "打印失败，错误码：${result.code}")
                onFailure?.invoke()
            }

        } catch (e: Exception) {
            LogUtils.d("brother printer", "打印发生致命崩溃！", e)
            onFailure?.invoke()
        } finally {
            // bitmap stays null if renderTicket throws, so only a bitmap that was actually
            // rendered gets recycled here.
            if (bitmap != null && !bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
    }

}
