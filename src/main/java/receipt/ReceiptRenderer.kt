/*
 * Turns a list of print models into one receipt, either as StarXpand command documents or as one
 * concatenated byte array. Text rows (Test and Tests) are laid out as TextView columns in a
 * ReceiptBuilder that buffers them. Image, QRCode and Cut models first flush that buffer as a
 * bitmap or as bytes, so the output keeps the models' order. Multi-column rows with the same
 * column count share weights taken from their widest cells, so their columns line up down the
 * receipt. Any layout still buffered at the end is flushed once more.
 */
package receipt

import android.graphics.Paint
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.collection.ArrayMap
import printutil.ByteArrayUtils
import com.fensaren.data.printer.common_template.CommonPrintType
import com.fensaren.project_common.new_printer.VerticalScaleTextView
import printer.DocumentBuilder
import printer.PrinterBuilder
import printer.StarXpandCommandBuilder
import com.starmicronics.stario10.starxpandcommand.printer.Alignment
import com.starmicronics.stario10.starxpandcommand.printer.CutType
import app.print.PrintImage
import com.starmicronics.stario10.starxpandcommand.printer.QRCodeLevel
import com.starmicronics.stario10.starxpandcommand.printer.QRCodeModel
import app.print.QrCodeOptions
import printer.escpos.EscPosCommands
import printer.escpos.PrinterCommandBuilder
import app.printer4.ReceiptBuilder
import app.printer.escpos.CommonPrintModel
import app.printer.escpos.toBitmap
import app.printer.escpos.toImageBytes
import app.printer.escpos.toQrBytes

/**
 * Renders a list of [CommonPrintModel]s either to StarXpand commands or to raw printer
 * bytes. Each model is dispatched by its [CommonPrintType]; `isRight` mirrors the layout
 * for right-to-left printing.
 */
object ReceiptRenderer {

    /**
     * For each column, picks the cell text that renders widest once trimmed.
     */
    fun widestCellTexts(
        arr: List<CommonPrintModel>,
        layoutGenerator: ReceiptBuilder,
        measuredText: VerticalScaleTextView,
    ): List<String> {
        // Takes the column count from the first row, so the list must be non-empty. Callers group
        // rows by column count, so every row has as many cells as the first.
        val count = arr[0].models.size
        val widest = MutableList(count) { "" }
        val widestWidth = MutableList(count) { 0f }
        arr.forEach { row ->
            for (i in 0 until row.models.size) {
                val text = row.models[i].content.trim()
                val width = layoutGenerator.measureTextWidth(measuredText, text)
                // Uses a strict comparison, so on a tie the first row's text wins. A column where
                // no text measures wider than 0 keeps "".
                if (width > widestWidth[i]) {
                    widestWidth[i] = width
                    widest[i] = text
                }
            }
        }
        return widest
    }

    /**
     * Text rows are buffered as views, and each Image, QRCode or Cut model closes the buffered
     * part as its own image document. The StarXpand builder therefore receives documents in model
     * order, and the caller sends the returned builder.
     */
    fun renderCommands(
        models: List<CommonPrintModel>,
        paperWidth: Int,
        isRight: Boolean,
        printerResolution: String,
        manuallyPaperWidthPx: Int,
    ): StarXpandCommandBuilder {
        // Collects the documents in order; the ReceiptBuilder below holds the text layout until it
        // is flushed.
        val commandBuilder = StarXpandCommandBuilder()
        val builder = ReceiptBuilder(paperWidth, printerResolution, manuallyPaperWidthPx)
        // One shared, empty TextView serves only to measure text widths with the builder's font
        // settings.
        val measuredText = builder.createTextView("")
        val formattedCells = models.map { model ->
            model to model.models.joinToString { formatTextWithArabic(it.content.trim(), it) }
        }
        // Maps a column count to the widest trimmed text per column, over every Tests row with
        // more than two cells. Rows of equal width then derive identical weights; two- and
        // one-column rows are measured on their own.
        val widestCells = formattedCells
            .filter { (model, _) -> model.type == CommonPrintType.Tests && model.models.size > 2 }
            .map { (model, _) -> model }
            .groupBy { it.models.size }
            .mapValuesTo(ArrayMap<Int, List<String>>()) { widestCellTexts(it.value, builder, measuredText) }
        for (model in models) {
            when (model.type) {
                CommonPrintType.Test -> {
                    val text = model.content.trim()
                    if (text.isNotBlank()) {
                        // A one-line text containing a run of dashes becomes a plain dashed rule.
                        // A multi-line one becomes a rule labelled with the text after every '-'
                        // is removed.
                        if (text.contains("---------") && text.lines().size == 1) {
                            builder.addDashedLine()
                        } else if (text.contains("---------") && text.lines().size != 1) {
                            builder.addDashedLineWithText(text.replace("-", ""))
                        } else {
                            val tv = builder.addColumns(1, listOf((if (isRight) model.mirroredGravity() else model.gravity()))).first()
                            // Scales text to a manually set paper width. For example, 384 px
                            // manual against a 576 px paper width gives 0.667; a zero manual width
                            // keeps 1.0.
                            val factor = if (manuallyPaperWidthPx != 0) manuallyPaperWidthPx.toDouble() / builder.getPaperWidthPx(paperWidth, printerResolution) else 1.0
                            addLinesTo(builder, tv, text, model, isRight, factor)
                        }
                    } else {
                        // Blank or whitespace-only text adds a header instead of an empty row.
                        builder.addHeader()
                    }
                }

                CommonPrintType.Tests -> {
                    // The reference width is the measured width of all cells joined with ", ". The
                    // separators add width, so the per-cell shares computed next sum to less than
                    // 10.
                    val itemWidth = if (model.models.size > 2) {
                        widestCells[model.models.size].orEmpty()
                            .takeIf { it.isNotEmpty() }
                            ?.let { cells -> builder.measureTextWidth(measuredText, cells.joinToString { c -> c.trim() }) }
                            ?: builder.measureTextWidth(measuredText, model.models.joinToString { c -> formatTextWithArabic(c.content.trim(), c) })
                    } else {
                        builder.measureTextWidth(measuredText, model.models.joinToString { c -> formatTextWithArabic(c.content.trim(), c) })
                    }
                    // Each column's weight is its text width as a share of 10. Cells 30 and 50
                    // units wide, joined to a 90-unit string, give weights 3.33 and 5.56.
                    val itemWidthForColumn = if (model.models.size > 2) {
                        widestCells[model.models.size].orEmpty().takeIf { it.isNotEmpty() }?.map { t ->
                            val s = t.trim()
                            s to (builder.measureTextWidth(measuredText, s) / itemWidth * 10)
                        } ?: model.models.map { c ->
                            val s = formatTextWithArabic(c.content, c)
                            s to (builder.measureTextWidth(measuredText, s) / itemWidth * 10)
                        }
                    } else {
                        model.models.map { c ->
                            val s = formatTextWithArabic(c.content, c)
                            s to (builder.measureTextWidth(measuredText, s) / itemWidth * 10)
                        }
                    }.map { it.second.toDouble() }.toMutableList()

                    // Adds the remaining slack so the weights sum to exactly 10. It goes to the
                    // last cell, or in right-to-left mode to the first cell, which ends up
                    // rightmost after the reversal below. In the example above, 1.11 is added and
                    // 5.56 becomes 6.67.
                    if (itemWidthForColumn.isNotEmpty()) {
                        val index = if (isRight) 0 else itemWidthForColumn.lastIndex
                        itemWidthForColumn[index] += (10 - itemWidthForColumn.sum())
                    }
                    val beforeBound = itemWidthForColumn.sum()
                    // With one or two columns, any weight below 1.0 is raised to 1.0 so a short
                    // cell keeps some room. Wider rows are left unclamped.
                    if (itemWidthForColumn.size <= 2) {
                        for (i in itemWidthForColumn.indices) {
                            if (itemWidthForColumn[i] < 1.0) itemWidthForColumn[i] = 1.0
                        }
                    }
                    val afterBound = itemWidthForColumn.sum()
                    // Takes the amount added by clamping back from the largest weight to restore
                    // the sum of 10. Weights 0.5 and 9.5 become 1.0 and 9.5, then 1.0 and 9.0.
                    val diff = (afterBound - beforeBound)?.takeIf { it != 0.0 }
                    if (diff != null) {
                        val maxIndex = itemWidthForColumn.indexOf(itemWidthForColumn.maxOrNull())
                        itemWidthForColumn[maxIndex] -= diff
                    }
                    val columnGravity = if (isRight) model.models.map { c -> c.mirroredGravity() }.reversed() else model.models.map { c -> c.gravity() }
                    // In right-to-left mode the columns are mirrored, so the gravities and widths are mirrored too.
                    val columnWeights = if (isRight) itemWidthForColumn.reversed() else itemWidthForColumn
                    val tvs = builder.addColumns(model.models.size, columnGravity, columnWeights)
                    model.models.forEachIndexed { i, c ->
                        val cellText = c.content.trim()
                        if (cellText.isNotBlank()) {
                            // Because the views were created in mirrored order, cell i goes into
                            // the view at the mirrored position in right-to-left mode. Blank cells
                            // leave their column empty but keep its width.
                            val columnIndex = if (isRight) model.models.size - 1 - i else i
                            val tv = tvs[columnIndex]
                            val factor = if (manuallyPaperWidthPx != 0) manuallyPaperWidthPx.toDouble() / builder.getPaperWidthPx(paperWidth, printerResolution) else 1.0
                            addLinesTo(builder, tv, cellText, c, isRight, factor)
                        }
                    }
                }

                CommonPrintType.Image -> {
                    // Flush the buffered layout first so it prints before the image.
                    builder.buildBitmapAndReset()?.let {
                        commandBuilder.addDocument(DocumentBuilder().addPrinter(PrinterBuilder().image(PrintImage(it, it.width))))
                    }
                    // Sets the alignment in a separate document before the image is added, mapping
                    // align to the printer's Alignment; unknown values print left.
                    commandBuilder.addDocument(
                        DocumentBuilder().addPrinter(
                            PrinterBuilder().alignment(
                                when (model.align) {
                                    "center" -> Alignment.Center
                                    "right" -> Alignment.Right
                                    else -> Alignment.Left
                                },
                            ),
                        ),
                    )
                    // Models that yield no bitmap add only the alignment document.
                    model.toBitmap()?.let {
                        commandBuilder.addDocument(DocumentBuilder().addPrinter(PrinterBuilder().image(PrintImage(it, it.width))))
                    }
                }
                CommonPrintType.QRCode -> {
                    builder.buildBitmapAndReset()?.let {
                        commandBuilder.addDocument(DocumentBuilder().addPrinter(PrinterBuilder().image(PrintImage(it, it.width))))
                    }
                    commandBuilder.addDocument(
                        DocumentBuilder().addPrinter(
                            PrinterBuilder().alignment(
                                when (model.align) {
                                    "center" -> Alignment.Center
                                    "right" -> Alignment.Right
                                    else -> Alignment.Left
                                },
                            ),
                        ),
                    )
                    // Prints the content as a Model2 QR code with error level M; module size 18 on
                    // 80-wide paper, 12 otherwise.
                    commandBuilder.addDocument(DocumentBuilder().addPrinter(PrinterBuilder().qrCode(QrCodeOptions(model.content).withModel(QRCodeModel.Model2).withSize(if (paperWidth == 80) 18 else 12).withLevel(QRCodeLevel.M))))
                }
                CommonPrintType.Cut -> {
                    builder.buildBitmapAndReset()?.let {
                        commandBuilder.addDocument(DocumentBuilder().addPrinter(PrinterBuilder().image(PrintImage(it, it.width))))
                    }
                    // Flushes first so the partial cut follows everything laid out above it.
                    commandBuilder.addDocument(DocumentBuilder().addPrinter(PrinterBuilder().cut(CutType.Partial)))
                }
                else -> {}
            }
        }
        // Flushes rows buffered after the last Image, QRCode or Cut model; without this, trailing
        // text would never be printed.
        if (builder.root.childCount > 0) {
            builder.buildBitmapAndReset()?.let {
                commandBuilder.addDocument(DocumentBuilder().addPrinter(PrinterBuilder().image(PrintImage(it, it.width))))
            }
        }
        return commandBuilder
    }

    /**
     * Lays out text the same way as renderCommands, but each flush yields raw bytes, and images,
     * QR codes and cuts are appended as byte chunks. The defaults assume 80-wide paper,
     * left-to-right text and no manual width.
     */
    fun renderBytes(
        models: List<CommonPrintModel>,
        paperWidth: Int = 80,
        isRight: Boolean = false,
        printerResolution: String = "",
        manuallyPaperWidthPx: Int = 0,
    ): ByteArray {
        // Chunks are appended in model order and joined into one array at the end.
        val bytes = mutableListOf<ByteArray>()
        val builder = ReceiptBuilder(paperWidth, printerResolution, manuallyPaperWidthPx)
        val measuredText = builder.createTextView("")
        val formattedCells = models.map { model ->
            model to model.models.joinToString { formatTextWithArabic(it.content.trim(), it) }
        }
        // Groups the multi-column rows by column count, as in renderCommands, so the byte output
        // gets the same column weights.
        val widestCells = formattedCells
            .filter { (model, _) -> model.type == CommonPrintType.Tests && model.models.size > 2 }
            .map { (model, _) -> model }
            .groupBy { it.models.size }
            .mapValuesTo(ArrayMap<Int, List<String>>()) { widestCellTexts(it.value, builder, measuredText) }
        for (model in models) {
            when (model.type) {
                CommonPrintType.Test -> {
                    val text = model.content.trim()
                    if (text.isNotBlank()) {
                        if (text.contains("---------") && text.lines().size == 1) {
                            builder.addDashedLine()
                        } else if (text.contains("---------") && text.lines().size != 1) {
                            builder.addDashedLineWithText(text.replace("-", ""))
                        } else {
                            val tv = builder.addColumns(1, listOf((if (isRight) model.mirroredGravity() else model.gravity()))).first()
                            val factor = if (manuallyPaperWidthPx != 0) manuallyPaperWidthPx.toDouble() / builder.getPaperWidthPx(paperWidth, printerResolution) else 1.0
                            addLinesTo(builder, tv, text, model, isRight, factor)
                        }
                    } else {
                        builder.addHeader()
                    }
                }

                CommonPrintType.Tests -> {
                    // Uses the same weighting as in renderCommands: shares of 10, slack to one
                    // edge column, and a minimum of 1.0 for rows of two or fewer columns.
                    val itemWidth = if (model.models.size > 2) {
                        widestCells[model.models.size].orEmpty()
                            .takeIf { it.isNotEmpty() }
                            ?.let { cells -> builder.measureTextWidth(measuredText, cells.joinToString { c -> c.trim() }) }
                            ?: builder.measureTextWidth(measuredText, model.models.joinToString { c -> formatTextWithArabic(c.content.trim(), c) })
                    } else {
                        builder.measureTextWidth(measuredText, model.models.joinToString { c -> formatTextWithArabic(c.content.trim(), c) })
                    }
                    val itemWidthForColumn = if (model.models.size > 2) {
                        widestCells[model.models.size].orEmpty().takeIf { it.isNotEmpty() }?.map { t ->
                            val s = t.trim()
                            s to (builder.measureTextWidth(measuredText, s) / itemWidth * 10)
                        } ?: model.models.map { c ->
                            val s = formatTextWithArabic(c.content, c)
                            s to (builder.measureTextWidth(measuredText, s) / itemWidth * 10)
                        }
                    } else {
                        model.models.map { c ->
                            val s = formatTextWithArabic(c.content, c)
                            s to (builder.measureTextWidth(measuredText, s) / itemWidth * 10)
                        }
                    }.map { it.second.toDouble() }.toMutableList()

                    if (itemWidthForColumn.isNotEmpty()) {
                        val index = if (isRight) 0 else itemWidthForColumn.lastIndex
                        itemWidthForColumn[index] += (10 - itemWidthForColumn.sum())
                    }
                    val beforeBound = itemWidthForColumn.sum()
                    if (itemWidthForColumn.size <= 2) {
                        for (i in itemWidthForColumn.indices) {
                            if (itemWidthForColumn[i] < 1.0) itemWidthForColumn[i] = 1.0
                        }
                    }
                    val afterBound = itemWidthForColumn.sum()
                    val diff = (afterBound - beforeBound)?.takeIf { it != 0.0 }
                    if (diff != null) {
                        val maxIndex = itemWidthForColumn.indexOf(itemWidthForColumn.maxOrNull())
                        itemWidthForColumn[maxIndex] -= diff
                    }
                    val columnGravity = if (isRight) model.models.map { c -> c.mirroredGravity() }.reversed() else model.models.map { c -> c.gravity() }
                    // In right-to-left mode the columns are mirrored, so the gravities and widths are mirrored too.
                    val columnWeights = if (isRight) itemWidthForColumn.reversed() else itemWidthForColumn
                    val tvs = builder.addColumns(model.models.size, columnGravity, columnWeights)
                    model.models.forEachIndexed { i, c ->
                        val cellText = c.content.trim()
                        if (cellText.isNotBlank()) {
                            val columnIndex = if (isRight) model.models.size - 1 - i else i
                            val tv = tvs[columnIndex]
                            val factor = if (manuallyPaperWidthPx != 0) manuallyPaperWidthPx.toDouble() / builder.getPaperWidthPx(paperWidth, printerResolution) else 1.0
                            addLinesTo(builder, tv, cellText, c, isRight, factor)
                        }
                    }
                }

                CommonPrintType.Image -> {
                    bytes.addAll(
                        listOf(
                            when (model.align) {
                                "center" -> byteArrayOf()
                                "right" -> byteArrayOf()
                                else -> byteArrayOf()
                            }
                        )
                    )
                    // Emits the buffered text before the image bytes, so the text prints above the
                    // image.
                    builder.buildBytesAndReset()?.let {
                        bytes.add(it)
                    }
                    // A model that converts to no image bytes adds nothing further.
                    model.toImageBytes()?.let {
                        bytes.add(it)
                    }
                }
                CommonPrintType.QRCode -> {
                    bytes.addAll(
                        listOf(
                            when (model.align) {
                                "center" -> byteArrayOf()
                                "right" -> byteArrayOf()
                                else -> byteArrayOf()
                            }
                        )
                    )
                    builder.buildBytesAndReset()?.let {
                        bytes.add(it)
                    }
                    // Adds the model's QR bytes after the flushed text; unlike the image branch,
                    // no null check is applied here.
                    bytes.add(model.toQrBytes())
                }
                CommonPrintType.Cut -> {
                    builder.buildBytesAndReset()?.let {
                        bytes.add(it)
                    }
                    PrinterCommandBuilder.buildCutCommand(66)
                    // Appends the cut-with-feed command after the flushed layout.
                    bytes.add(EscPosCommands.cutWithFeed)
                }
                else -> {}
            }
        }
        // Emits text left after the last non-text model.
        if (builder.root.childCount > 0) {
            builder.buildBytesAndReset()?.let {
                bytes.add(it)
            }
        }
        // Concatenates the chunks in list order into the single array sent to the printer.
        return ByteArrayUtils.byteArraysToBytes(bytes.toTypedArray())
    }

    /**
     * Maps align to a horizontal gravity; any value other than "center" or "right" means left.
     */
    fun CommonPrintModel.gravity(): Int = when (align) {
        "center" -> Gravity.CENTER_HORIZONTAL
        "right" -> Gravity.RIGHT
        else -> Gravity.LEFT
    }

    /**
     * Swaps left and right for right-to-left output, keeping center. An unknown align therefore
     * ends up on the right.
     */
    fun CommonPrintModel.mirroredGravity(): Int = when (align) {
        "center" -> Gravity.CENTER_HORIZONTAL
        "right" -> Gravity.LEFT
        else -> Gravity.RIGHT
    }

    /**
     * When the text contains the separator string, it is split on it and each non-blank piece
     * becomes its own TextView in the column. One cell can thus hold several stacked lines.
     * Without the separator, the whole text becomes one view.
     */
    fun addLinesTo(
        layoutGenerator: ReceiptBuilder,
        layout: LinearLayout,
        text: String,
        model: CommonPrintModel,
        isRight: Boolean,
        resolutionRatio: Double,
    ) {
        if (text.contains("")) {
            val lines: List<String> = text.split("")
            lines.forEach { line ->
                if (line.isNotBlank()) {
                    // A piece that contains the marker is replaced by the model's trimmed arStr.
                    // When arStr is null, that piece adds no view.
                    if (line.contains("")) {
                        model.arStr?.let {
                            layout.addView(
                                createTextView(
                                    layoutGenerator,
                                    it.trim(),
                                    model,
                                    isRight,
                                    resolutionRatio
                                )
                            )
                        }
                    } else {
                        layout.addView(createTextView(layoutGenerator, line.trim(), model, isRight, resolutionRatio))
                    }
                }
            }
        } else {
            layout.addView(createTextView(layoutGenerator, text, model, isRight, resolutionRatio))
        }
    }

    /**
     * Gives the single-line text used for measuring. It follows the same rules as addLinesTo, but
     * appends the pieces with no separator and trims the result, so widths are measured on the
     * text that will actually be shown.
     */
    fun formatTextWithArabic(text: String, model: CommonPrintModel): String {
        return if (text.contains("")) {
            buildString {
                val lines: List<String> = text.split("")
                lines.forEach { line ->
                    if (line.isNotBlank()) {
                        if (line.contains("")) {
                            // The arStr text is appended untrimmed; only the outer trim applies to
                            // it.
                            model.arStr?.let { append(it) }
                        } else {
                            append(line.trim())
                        }
                    }
                }
            }.trim()
        } else {
            text.trim()
        }
    }

    /**
     * Builds one cell line. The ratio is floored at 0.6 and the scaled size is truncated to a
     * whole number. For example, size 24 with ratio 0.5 uses 0.6, giving 14.4 and then 14.0.
     */
    fun createTextView(
        layoutGenerator: ReceiptBuilder,
        text: String,
        model: CommonPrintModel,
        isRight: Boolean,
        resolutionRatio: Double,
    ): TextView = layoutGenerator.createTextView(
        text = text,
        textSize = (model.graphPrintTextSize * (resolutionRatio.takeIf { ratio -> ratio >= 0.6 }
            ?: 0.6)).toInt().toFloat()
    ).also { tv ->
        tv.gravity = if (isRight) model.mirroredGravity() else model.gravity()
        // Adds strike-through to the existing paint flags rather than replacing them.
        if (model.strikeThrough) {
            tv.paintFlags = tv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }
}
