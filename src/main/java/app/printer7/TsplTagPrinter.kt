/*
 * Prints a food-order label on a TSPL printer, either as text commands or as a rendered bitmap.
 * printTsplLabels chooses a 50×30 or a 40×60 label from printWidth, then writes rows top to bottom
 * at xStart. Rows are placed by the object-level yCursor, which resetYCursor sets back to its
 * start and advanceYCursor moves down by a row height plus gapUnit. Row text is fitted to a column
 * budget by measureWidth, wrapLines and joinWithPadding, where a CJK ideograph counts as two
 * columns. renderTagBitmap draws the same content at 203 dpi using TagBitmapRenderer's layout and
 * QR helpers, and printTagImage sends that bitmap. Because the cursor is shared state, each label
 * must reset it before drawing.
 */
package app.printer7

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.LogUtils
import com.fensaren.project_common.new_printer.model.TagPrinterDataModel

import app.common.util.TimezoneDateManager

import callback.VoidAction

import printer2.TsplBuilder

import java.util.Locale

object TsplTagPrinter {

    /**
     * The range covers the common CJK ideographs, and each character is tested on its own.
     */
    val cjkRegex = Regex("[\u4e00-\u9fa5]")

    var xStart: Int = 22     // 起始 X 轴坐标

    var yCursor: Int = 40      // 当前 Y 轴坐标

    val gapUnit: Int = 8      // 基础间距单位

    fun resetYCursor() {

        // Each label starts its first row at dot 40. Without this reset, a label would continue
        // from where the previous one stopped.
        yCursor = 40

    }

    fun advanceYCursor(lineHeight: Int) {

        // For example, a row height of 24 moves the cursor down by 24 + 8 = 32.
        yCursor += lineHeight + gapUnit

    }

    // 显示宽度：中文字符按 2 计算，其余按 1 计算
    fun measureWidth(str: String): Int {
        var width = 0
        for (char in str) {
            // For example, "炸鸡A" measures 2 + 2 + 1 = 5.
            if (cjkRegex.matches(char.toString())) width += 2 else width += 1
        }
        return width
    }

    // 按显示宽度拆分为多行
    fun wrapLines(text: String, maxWidth: Int = 28): List<String> {
        val lines = mutableListOf<String>()
        // Text that already fits is returned as one untrimmed line, and an empty string gives a
        // single empty line.
        if (measureWidth(text) <= maxWidth) return listOf(text)

        var sb = StringBuilder()
        for ((index, char) in text.withIndex()) {
            // Characters are added greedily until the next one would pass maxWidth. Fifteen CJK
            // characters at maxWidth 28 split into 14 and 1.
            if (measureWidth(sb.toString()) + measureWidth(char.toString()) <= maxWidth) {
                sb.append(char)
                if (index == text.lastIndex) {
                    // The last character must flush the buffer itself, because the loop ends right
                    // after it.
                    lines.add(sb.toString().trim()) // ✅ 换行：彻底剃除首尾空白
                }
            } else {
                // Trimming drops spaces left at the break, so a segment made only of spaces
                // becomes an empty line.
                lines.add(sb.toString().trim())     // ✅ 换行：彻底剃除首尾空白
                sb.clear()
                sb.append(char)
                if (index == text.lastIndex) {
                    lines.add(sb.toString().trim()) // ✅ 换行：彻底剃除首尾空白
                }
            }
        }
        return lines
    }

    // 左右两段文字之间用空格填充，使右段靠右对齐
    fun joinWithPadding(left: String, right: String, maxWidth: Int = 28): String {
        val sb = StringBuilder(left)
        // When the two parts already exceed maxWidth, no padding is added and they are joined with
        // nothing between them.
        val spacesNeeded = maxWidth - measureWidth(left) - measureWidth(right)
        if (spacesNeeded >= 0) {
            // The range appends exactly spacesNeeded spaces. For example, a left part of
            // width 10 and a right part of width 11 at maxWidth 28 get 7 spaces.
            for (i in 0 until spacesNeeded) sb.append(" ")
        }
        sb.append(right)
        return sb.toString()
    }

    // ================== TSPL 文本指令打印 ==================

    fun isArabicLocale(): Boolean = try {
        // Any exception during the check counts as not Arabic.
        Locale.getDefault().language.lowercase(Locale.ROOT).startsWith("ar")
    } catch (_: Exception) {
        false
    }

    fun isHebrewLocale(): Boolean = try {
        val language = Locale.getDefault().language.lowercase(Locale.ROOT)
        // Both "iw" and "he" are checked.
        language.startsWith("iw") || language.startsWith("he")
    } catch (_: Exception) {
        false
    }

    fun isKhmerLocale(): Boolean = try {
        Locale.getDefault().language.lowercase(Locale.ROOT).startsWith("km")
    } catch (_: Exception) {
        false
    }

    /**
     * True if any one of the Khmer, Hebrew or Arabic checks passes.
     */
    fun usesComplexScript(): Boolean = isKhmerLocale() || isHebrewLocale() || isArabicLocale()

    fun printTsplLabels(
        tsplPrinter: TsplBuilder,
        data: TagPrinterDataModel,
        onSuccess: VoidAction?,
        onFailure: VoidAction?
    ) {
        try {
            // A printWidth of 0 selects the 50×30 layout with a 28-column row budget, and any
            // other value selects 40×60 with 23 columns.
            if (data.printWidth == 0) {
                tsplPrinter.setSize(50.0, 30.0)
                tsplPrinter.setGap(2.0, 0.0)
                tsplPrinter.setOffset(0.0)
                tsplPrinter.setDensity(5.0)
                tsplPrinter.setDirection(1)
                tsplPrinter.setReference(0, 0)
                // The buffer is cleared after setup and before any drawing, so nothing left from
                // an earlier job is printed.
                tsplPrinter.clearBuffer()

                resetYCursor()

                // 第1行：（pickUpCode dno/dquantity）居左，（orderType）居右
                tsplPrinter.drawText(xStart, yCursor, "TSS24.BF2", 0, 1, 1, joinWithPadding("${data.pickUpCode} ${data.dishNo}/${data.dishQuantity}", data.orderType))
                advanceYCursor(24)

                // 第2行：dishName
                wrapLines(data.dishName).forEach { line ->
                    tsplPrinter.drawText(xStart, yCursor, "TSS24.BF2", 0, 1, 2, line)
                    // Name rows pass 2 as the last numeric argument and advance by 24 * 2, so the
                    // taller rows do not overlap.
                    advanceYCursor(24 * 2)
                }

                // 第3行：spec（可为空）
                if (!data.spec.isBlank()) {
                    wrapLines(data.spec).forEach { line ->
                        tsplPrinter.drawText(xStart, yCursor, "TSS24.BF2", 0, 1, 1, line)
                        advanceYCursor(24)
                    }
                }

                // 第4行：价格（居左） + 时间（居右）
                tsplPrinter.drawText(xStart, yCursor, "TSS24.BF2", 0, 1, 1, joinWithPadding(data.amount, TimezoneDateManager.formatTime(data.orderTime, "MM-dd HH:mm")))

                // 统一处理打印任务
                tsplPrinter.print(1)
                // Success is reported right after print(1), before any extra feed.
                onSuccess?.invoke()
                if (data.feedLength > 0) {
                    tsplPrinter.setFeed(data.feedLength)
                }
            } else {

                tsplPrinter.setSize(40.0, 60.0)
                tsplPrinter.setGap(2.0, 0.0)
                tsplPrinter.setOffset(0.0)
                tsplPrinter.setDensity(5.0)
                tsplPrinter.setDirection(1)
                tsplPrinter.setReference(0, 0)
                tsplPrinter.clearBuffer()

                resetYCursor()

                // 第1行：（pickUpCode）居左 （orderType 或二维码）居右
                if (!data.qrCode.isBlank()) {
                    tsplPrinter.drawText(xStart, yCursor, "TSS24.BF2", 0, 1, 2, data.pickUpCode)
                    // The QR code goes at a fixed x of 230 on the same row as the pickup code. In
                    // this branch the order type is not printed.
                    tsplPrinter.drawQrCode(230, yCursor, 3, 0, data.qrCode)
                } else {
                    tsplPrinter.drawText(xStart, yCursor, "TSS24.BF2", 0, 1, 2, joinWithPadding(data.pickUpCode, data.orderType, 23))
                }
                // The first row uses a larger advance because both its text and the QR code sit on
                // it.
                advanceYCursor(54)

                // 第2行：（dno/dquantity）居左
                tsplPrinter.drawText(xStart, yCursor, "TSS24.BF2", 0, 1, 1, "${data.dishNo}/${data.dishQuantity}")
                advanceYCursor(30)

                // 第3行：dishName
                wrapLines(data.dishName, 23).forEach { line ->
                    tsplPrinter.drawText(xStart, yCursor, "TSS24.BF2", 0, 1, 2, line)
                    advanceYCursor(54)
                }

                // 第4行：spec（可为空）
                if (!data.spec.isBlank()) {
                    wrapLines(data.spec, 23).forEach { line ->
                        tsplPrinter.drawText(xStart, yCursor, "TSS24.BF2", 0, 1, 1, line)
                        advanceYCursor(30)
                    }
                }

                // 第5行：价格（居左） + 时间（居右）
                tsplPrinter.drawText(xStart, yCursor, "TSS24.BF2", 0, 1, 1, joinWithPadding(data.amount, TimezoneDateManager.formatTime(data.orderTime, "MM-dd HH:mm"), 23))

                // 统一处理打印任务
                tsplPrinter.print(1)
                onSuccess?.invoke()
                if (data.feedLength > 0) {
                    tsplPrinter.setFeed(data.feedLength)
                }
            }
        } catch (e: Exception) {
            LogUtils.d("tag printer", "TSPL 打印发生异常！", e)
            onFailure?.invoke()
        }
    }

    // ================== TSPL 位图打印 ==================

    /**
     * 生成 TSPL 标签 (40x60mm / 50x30mm) 位图，默认 203DPI、2 倍缩放。
     */
    fun renderTagBitmap(data: TagPrinterDataModel, widthMm: Int, dpi: Int = 203, scale: Float = 2f): Bitmap {
        val width = ((widthMm / 25.4f) * dpi).toInt()
        // Both paths use 50 or 40 mm, giving 399 or 319 px at 203 dpi. Both are under 45, so the
        // dish number always gets its own row here.
        val isSmallLabel = widthMm < 45
        val hasQr = data.qrCode.isNotEmpty()

        // With the default scale of 2, margin, gap and QR size are 20, 16 and 120 px.
        val p10 = 10f * scale    // 边距
        val p8 = 8f * scale      // 基础间隙
        val qrSizePx = 60f * scale // 二维码大小
        val contentWidth = width.toFloat() - 2 * p10
        val maxHeight = 2500

        val bitmap = Bitmap.createBitmap(width, maxHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)

        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            isSubpixelText = true
        }

        // Text starts at 20 + 24 = 44 px on both axes, which is further in than the right-hand
        // margin of p10.
        var currentY = p10 + (12f * scale)
        val contentStartX = p10 + (12f * scale)

        // ================= 1. 绘制头部区域 =================
        // 取餐号 (字号 12)
        textPaint.textSize = 12f * scale
        textPaint.isFakeBoldText = false
        // The pickup code baseline is set directly at p10 + textSize rather than from currentY, so
        // it lines up with the order type.
        canvas.drawText(data.pickUpCode, contentStartX, p10 + textPaint.textSize, textPaint)

        if (hasQr) {
            val qrBitmap = TagBitmapRenderer.createQrBitmap(data.qrCode, qrSizePx.toInt())
            if (qrBitmap != null) {
                canvas.drawBitmap(qrBitmap, width.toFloat() - p10 - qrSizePx, p10, null)
            }
        } else {
            textPaint.textAlign = Paint.Align.RIGHT
            canvas.drawText(data.orderType, width.toFloat() - p10, p10 + textPaint.textSize, textPaint)
            textPaint.textAlign = Paint.Align.LEFT
        }

        // 双行布局防重叠
        if (!hasQr && !isSmallLabel) {
            canvas.drawText("${data.dishNo}/${data.dishQuantity}", qrSizePx + p10, p10 + textPaint.textSize, textPaint)
            currentY += textPaint.textSize
        } else {
            currentY += textPaint.textSize + p8
            canvas.drawText("${data.dishNo}/${data.dishQuantity}", contentStartX, currentY, textPaint)
            currentY += textPaint.textSize
            val qrTotalHeight = if (hasQr) (qrSizePx + p10) else 0f
            // With a QR present, the rows below start no higher than p10 + qrSizePx (140 px by
            // default).
            currentY = currentY.coerceAtLeast(qrTotalHeight)
        }
        currentY += p8

        // ================= 2. 绘制主体区域 (StaticLayout 支持多语言与换行) =================

        // 菜品名称 (字号 24，横向缩放 0.5)
        textPaint.textSize = 24f * scale
        // At 48 px with half horizontal scaling, the name is tall but narrow, so more characters
        // fit on each line.
        textPaint.textScaleX = 0.5f
        val nameText = if (data.dishName.isBlank()) " " else data.dishName

        // RTL 语言环境下使用不同的排版宽度
        val isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
        // Under an RTL locale the layout ends exactly p10 from the right edge, for example 399 −
        // 44 − 20 = 335 px on a 50 mm label.
        val nameWidth = if (isRtl) (width.toFloat() - contentStartX - p10).toInt() else contentWidth.toInt()
        val nameLayout = TagBitmapRenderer.buildTextLayout(nameText, textPaint, nameWidth)

        // 按字体上边距向上偏移
        val nameTopOffset = textPaint.fontMetrics.top + 20f
        val drawY = currentY + nameTopOffset

        val nameSave = canvas.save()
        canvas.translate(contentStartX, drawY)
        try {
            nameLayout.draw(canvas)
        } finally {
            canvas.restoreToCount(nameSave)
        }

        val nameWrapHeight = nameLayout.height
        // Size and scaling are restored here because the spec, price and time all use the normal
        // 12 × scale font.
        textPaint.textSize = 12f * scale // 恢复普通字号
        textPaint.textScaleX = 1f // 恢复横向缩放

        // The same offset is added again here, so the next section starts right below the shifted
        // block.
        currentY = currentY + (nameWrapHeight + nameTopOffset + p8)

        // 规格 (字号 12)
        if (!data.spec.isBlank()) {
            textPaint.textSize = 12f * scale
            val specText = if (data.spec.isBlank()) " " else data.spec

            val specWidth = if (isRtl) (width.toFloat() - contentStartX - p10).toInt() else contentWidth.toInt()
            val specLayout = TagBitmapRenderer.buildTextLayout(specText, textPaint, specWidth)

            // 规格同样按字体上边距偏移
            val specDrawY = textPaint.fontMetrics.top + 10f + currentY
            val specSave = canvas.save()
            canvas.translate(contentStartX, specDrawY)
            try {
                specLayout.draw(canvas)
            } finally {
                canvas.restoreToCount(specSave)
            }

            currentY = currentY + specLayout.height + p8
        }

        // ================= 3. 绘制底部区域 =================
        // 价格 (居左)
        canvas.drawText(data.amount, contentStartX, currentY, textPaint)

        // 时间 (居右)
        val timeText = TimezoneDateManager.formatTime(data.orderTime, "MM-dd HH:mm")
        textPaint.textAlign = Paint.Align.RIGHT
        canvas.drawText(timeText, width.toFloat() - p10, currentY, textPaint)
        textPaint.textAlign = Paint.Align.LEFT

        currentY += textPaint.textSize + p10

        // ================= 最终画面裁剪输出 =================
        val finalHeight = currentY.toInt().coerceAtLeast(1)
        val resultBmp = Bitmap.createBitmap(bitmap, 0, 0, width, finalHeight)
        if (!bitmap.isRecycled) bitmap.recycle()

        return resultBmp
    }

    /**
     * 发送 TSPL 位图打印命令
     */
    fun printTagImage(
        tsplPrinter: TsplBuilder,
        data: TagPrinterDataModel,
        onSuccess: VoidAction?,
        onFailure: VoidAction?
    ) {
        try {
            // Label size and rendering width follow the same printWidth rule as printTsplLabels: 0
            // gives 50×30, anything else 40×60.
            val isBigLabel = data.printWidth == 0
            val labelW = if (isBigLabel) 50 else 40
            val labelH = if (isBigLabel) 30 else 60

            // 生成标签位图
            val labelBitmap = renderTagBitmap(data, labelW)

            // 配置打印机打印参数
            tsplPrinter.setSize(labelW.toDouble(), labelH.toDouble())    // 设置纸张大小
            tsplPrinter.setGap(2.0, 0.0)          // 间隙
            tsplPrinter.setOffset(0.0)
            tsplPrinter.setDensity(5.0)       // 浓度设定
            // Direction here is 0, while the text-command path uses 1.
            tsplPrinter.setDirection(0)
            tsplPrinter.setReference(0, 0)

            // 清空缓冲区
            tsplPrinter.clearBuffer()

            // The bitmap is placed at the origin and its pixel width is passed along with it.
            tsplPrinter.drawBitmap(0, 0, 0, labelBitmap.width, labelBitmap)            // 发送图片给打印机 (x=0, y=0)

            tsplPrinter.print(1)            // 触发打印
            if (data.feedLength > 0) {
                tsplPrinter.setFeed(data.feedLength)
            }

            // 释放Bitmap内存
            if (!labelBitmap.isRecycled)
                // The label bitmap is freed only after print(1) and any feed have been sent.
                labelBitmap.recycle()

            onSuccess?.invoke()

        } catch (e: Exception) {
            LogUtils.d("tag printer bitmap", "TSPL 位图打印发生异常！", e)
            onFailure?.invoke()
        }
    }
}
