/*
 * Draws a two-axis line chart for a list of CurveModel entries, with amounts scaled on the left
 * labels and quantities on the right, both sharing one row count so their grid lines coincide.
 * CurveChart computes the scales and x labels, then its Canvas draws labels, grid and the two
 * filled curves through the private helpers. The draw pass stores the plot's left and right pixel
 * bounds in state, and the touch handler reads them to snap a selection to a data column. The
 * chosen model and its x position drive a dashed marker on the canvas and a Popup tooltip beside
 * it. The canvas also works out the height its content needs and reports it through changeHeight,
 * so the caller is expected to pass that value back as height.
 */
package com.fensaren.phone_report.curve_chart.view

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.core.graphics.toColorInt
import app.chart.getAmounts
import app.chart.getQuantities
import app.chart.getTextHeight
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import chart.math.ChartUtils
import chart.math.CurvePointBuilder
import com.fensaren.phone_report.curve_chart.model.CurveModel
import com.fensaren.project_common.utils.PriceFormatter
import kotlin.math.round

/**
 * height sets the Canvas height, and changeHeight receives the height the drawn content actually
 * needs; mode only affects how timestamps are turned into x labels.
 */
@Composable
fun CurveChart(
    models: List<CurveModel> = emptyList(),
    height: Dp,
    mode: String = "day",
    changeHeight: (Dp) -> Unit
) {
    // Nothing is composed for an empty list, which also keeps max(), first() and the helpers'
    // first()/last() calls from running on no data.
    if (models.isEmpty()) return

    // 金额音阶：最大值
    val ammountLevel = ChartUtils.computeCoordinateLevel(models.getAmounts().maxOf { it as Long })
    // 数量音阶：最大值
    val quantityLevel = ChartUtils.computeCoordinateLevel(models.getQuantities().max().toLong())

    // 统一 y 轴区间（取金额和数量中更大的最大值）
    val yLevel = maxOf(ammountLevel.level, quantityLevel.level).let { if (it > 0) it else 5 }
    // yLevel falls back to 5 rows when both levels are zero or less. Both scales use this shared
    // row count with their own step, so left and right labels line up row by row; the first entry
    // of each scale is later used as the top value of its curve.
    val amountYScale = ChartUtils.buildYScale(yLevel, ammountLevel.step)
    val quantityYScale = ChartUtils.buildYScale(yLevel, quantityLevel.step)

    // ① x 标签
    val timeStamps = models.map { it.timeStamp }
    val xLabels = ChartUtils.formatTimeLabels(timeStamps, mode)

    // 绘图左右边界（像素）：在绘制时赋值
    var plotStartPx by remember { mutableStateOf(0f) }
    // Written by the draw block on every frame and read by the touch handler, which is why these
    // are state rather than locals; both are 0 before the first draw.
    var plotEndPx by remember { mutableStateOf(0f) }

    // Tooltip position in pixels relative to the Box: 20px right of the selected column and 26dp
    // down.
    var tooltipOffset by remember { mutableStateOf(IntOffset.Zero) }

    // remember has no key, so the selection starts at the first model and keeps its value when
    // models changes.
    var selectedModel by remember { mutableStateOf<CurveModel?>(models.first()) }
    var showTooltip by remember { mutableStateOf(false) }
    var selectedX by remember { mutableStateOf(0f) }

    // Width of the tooltip surface from its last layout; it is 0 until the Popup has been laid out
    // once, so the first left-flip subtracts only the margin.
    var tooltipWidthPx by remember { mutableStateOf(0) }

    Box {
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
                .background(Color.White)
                .pointerInput(models) {
                    // Each gesture selects on press and then follows the finger while dragging;
                    // the handler is keyed on models, so it restarts when the list changes and
                    // sees the plot bounds only through state.
                    forEachGesture {
                        awaitPointerEventScope {
                            // 1) 抓住这次按下，并立即 consume
                            val down = awaitFirstDown()
                            val insideRange = down.position.x in plotStartPx..plotEndPx
                            // Columns are evenly spaced over models.size - 1 gaps and the touch is
                            // rounded to the nearest column: with bounds 40..340 and 4 models,
                            // spacing is 100, a press at x = 150 gives round(1.1) = 1 and snaps
                            // selectedX to 140.
                            val spacing = (plotEndPx - plotStartPx) / (models.size - 1)
                            val scale: Int = round((down.position.x - plotStartPx) / spacing).toInt()
                            if (insideRange) {
                                // Only an index in 0 until models.size changes the selection.
                                if (scale in 0..<models.size) {
                                    selectedModel = models[scale]
                                    selectedX = spacing * scale + plotStartPx
                                }
                            }
                            // A press outside the plot hides the tooltip but leaves the previous
                            // selectedModel and selectedX as they were.
                            showTooltip = insideRange
                            tooltipOffset = IntOffset(
                                selectedX.toInt() + 20,
                                26.dp.toPx().toInt()
                            )
                            // Consuming the press keeps other pointer handlers from acting on it.
                            down.consume()

                            // Repeats the same snapping for each move of this pointer. drag
                            // returns true when the pointer is lifted normally, so the tooltip
                            // hides on release and stays visible only if the drag was cancelled.
                            drag(down.id) { touchMove ->
                                val moveInsideRange = touchMove.position.x in plotStartPx..plotEndPx
                                val moveSpacing = (plotEndPx - plotStartPx) / (models.size - 1)
                                val moveScale: Int =
                                    round((touchMove.position.x - plotStartPx) / moveSpacing).toInt()
                                if (moveInsideRange) {
                                    if (moveScale in 0..<models.size) {
                                        selectedModel = models[moveScale]
                                        selectedX = moveSpacing * moveScale + plotStartPx
                                    }
                                }
                                showTooltip = moveInsideRange
                                tooltipOffset = IntOffset(
                                    selectedX.toInt() + 20,
                                    26.dp.toPx().toInt()
                                )
                                touchMove.consume()
                            }.let { drag -> showTooltip = !drag }
                        }
                    }
                }
        ) {
            // ② 画布/像素处理
            val paint = androidx.compose.ui.graphics.Paint().asFrameworkPaint().apply {
                // This one paint both draws and measures every axis label, so the label widths and
                // margins below depend on its 12sp size.
                isAntiAlias = true
                textSize = 12.sp.toPx()
                color = "#9B9FA9".toColorInt()
            }

            // Height in pixels of one grid row; it spaces the horizontal lines and both y label
            // columns.
            val xLabelHeightPx = 32.dp.toPx()

            val textHeightPx = "xCoordinates".getTextHeight(paint)

            // originOffset is the plot baseline: yLevel rows plus half a text height kept above
            // the top row for the top labels. endOffset adds one text height and 8dp for the x
            // labels; with yLevel 5, density 1 and a 12px text height that is 166 and 186, so
            // 186.dp is reported.
            val originOffset = yLevel * xLabelHeightPx + textHeightPx / 2
            val endOffset = originOffset + textHeightPx + 8.dp.toPx()
            val reciprocalCanvasHeight = endOffset.toDp()
            // Called from inside the draw pass whenever the computed height differs from the one
            // passed in; once the caller feeds the value back, the call stops.
            if (reciprocalCanvasHeight != height) {
                changeHeight(reciprocalCanvasHeight)   // 更新状态
            }

            // 左右 ↑ Y-轴
            val formattedAmountYScale = ChartUtils.formatAmounts(amountYScale.map { it.toFloat().toLong() })
            // Left labels are formatted amounts and right labels are integer quantities; the
            // widest label in each column sets the margin on that side of the plot.
            val maxAmountYLabelWidth = ChartUtils.maxTextWidth(paint, formattedAmountYScale)
            val formattedAmountYScaleToStr = quantityYScale.map { it.toFloat().toInt().toString() }
            val maxQuantityYLabelWidth = ChartUtils.maxTextWidth(paint, formattedAmountYScaleToStr)
            drawYLabelsLeft(
                scope = this,
                paint = paint,
                yLabels = formattedAmountYScale,
                textWidth = maxAmountYLabelWidth,
                yLabelHeight = xLabelHeightPx
            )
            drawYLabelsRight(
                scope = this,
                paint = paint,
                yScales = quantityYScale,
                textWidth = maxQuantityYLabelWidth,
                yLabelHeight = xLabelHeightPx
            )

            // 绘图边界
            val left = (maxAmountYLabelWidth + 8.dp.toPx())
            // Each margin is the widest label on that side plus an 8dp gap.
            val right = (maxQuantityYLabelWidth + 8.dp.toPx())

            // 将起止边界点，存入起止标记
            plotStartPx = left
            // Both bounds are stored for the touch handler, so touches map onto the plot as it was
            // last drawn.
            plotEndPx = size.width - right

            // ③ 计算真实 width
            val width = size.width - left - right

            // 绘制X坐标
            drawXLabels(
                textPaint = paint,
                xCoordinates = xLabels,
                width = width,
                xLabelWidth = left,
                yLabelHeight = originOffset
            )

            // The plot rectangle starts half a text height below the canvas top and ends at the
            // baseline; the grid, the curve fills and the dashed marker all use these corners.
            val topLeft = Offset(left, (textHeightPx / 2))
            val bottomRight = Offset(width + left, originOffset)

            // 绘制网格线
            drawGrid(
                scope = this,
                topLeft = topLeft,
                bottomRight = bottomRight,
                yLabelHeight = xLabelHeightPx,
                chartMargin = yLevel
            )

            // 绘制数量曲线
            val maxQuantity = quantityYScale.first().toFloat()
            // Quantities are turned into Long for the shared dataToOffsets call; the quantity
            // curve is drawn first, so the amount curve paints over it.
            val quantityList = models.map { it.quantity.toLong() }
            drawQuantityCurve(
                scope = this,
                maxQuantity = maxQuantity,
                width = width,
                endOffset = originOffset,
                xLabelWidth = left,
                topLeft = topLeft,
                amounts = quantityList
            )

            // 绘制金额曲线
            val maxAmount = amountYScale.first().toFloat()
            val amountList = models.map { it.amount }
            drawAmountCurve(
                scope = this,
                maxAmount = maxAmount,
                width = width,
                endOffset = originOffset,
                xLabelWidth = left,
                topLeft = topLeft,
                amounts = amountList
            )

            // 绘制虚线
            if (showTooltip) {
                // The marker spans the plot height at selectedX, which is the snapped column, not
                // the raw touch x.
                drawLine(
                    color = AppColors.colorDisabled,
                    start = Offset(selectedX, topLeft.y),
                    end = Offset(selectedX, bottomRight.y),
                    strokeWidth = 4f,
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(5f, 5f), 0f)
                )
            }
        }
        if (showTooltip && selectedModel != null) {
            // 计算默认的左侧偏移
            val defaultOffset = tooltipOffset.x
            // Compares the tooltip's x offset with the plot's horizontal middle: with bounds
            // 40..340 the threshold is 190, so a column at 240 (offset 260) moves the tooltip to
            // 260 - tooltipWidthPx - 40.
            val inRight = defaultOffset > plotStartPx + (plotEndPx - plotStartPx) / 2

            val finalOffset = if (inRight) {
                // 整体 offset 往左移动一个 popup 宽度（+ 一点 margin）
                val margin = 40
                IntOffset(tooltipOffset.x - tooltipWidthPx - margin, tooltipOffset.y)
            } else {
                tooltipOffset
            }

            Popup(
                offset = finalOffset,
            ) {
                // onSizeChanged records the rendered width, which the next placement of a flipped
                // tooltip uses.
                Surface(
                    modifier = Modifier.onSizeChanged { size ->
                        // size.width 单位是像素
                        tooltipWidthPx = size.width
                    },
                    shape = AppShapes.largeShape,
                    elevation = 2.dp
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier
                            .clip(AppShapes.largeShape)
                            .background(Color.White)
                            .padding(8.dp)
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // This swatch uses the same accent colour as the amount curve.
                            Box(
                                modifier = Modifier
                                    .size(6.dp)
                                    .clip(RoundedCornerShape(1.dp))
                                    .background(AppColors.colorOnError)
                            )
                            // Falls back to 0 when no model is selected; the amount goes through
                            // PriceFormatter, while the quantity below is shown as a plain number.
                            Text(
                                text = PriceFormatter.formatWithSymbol(selectedModel?.amount ?: 0L),
                                style = AppTypography.body.copy(
                                    color = AppColors.colorPrimaryVariant
                                )
                            )
                        }
                        Row (
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(6.dp)
                                    .clip(RoundedCornerShape(1.dp))
                                    .background(AppColors.dividerAlt)
                            )
                            Text(
                                text = (selectedModel?.quantity ?: 0).toString(),
                                style = AppTypography.body.copy(
                                    color = AppColors.colorPrimaryVariant
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Maps the values to points through ChartUtils.dataToOffsets with maxQuantity as the top of the
 * scale, then strokes a smooth curve and fills the area between it and the baseline. first() and
 * last() need at least one point.
 */
private fun drawQuantityCurve(
    scope: DrawScope,
    maxQuantity: Float,
    width: Float,
    endOffset: Float,
    xLabelWidth: Float,
    topLeft: Offset,
    amounts: List<Long>
) {
    val utils = ChartUtils
    val dataPoints = utils.dataToOffsets(maxQuantity, width, endOffset, xLabelWidth, topLeft.y, amounts)

    // 数量
    val color = Color(0xFF3370FE)
    // Each cubic point holds the two control points and the end point of one segment, so the path
    // starts at the first data point and adds one cubicTo per entry.
    val betterQuantityPoints = CurvePointBuilder.buildCubicPoints(dataPoints)
    val quantityPath = Path().apply {
        reset()
        moveTo(dataPoints.first().x, dataPoints.first().y)
        betterQuantityPoints.forEach { p ->
            cubicTo(
                p.ctrl1.x, p.ctrl1.y,
                p.ctrl2.x, p.ctrl2.y,
                p.point.x, p.point.y
            )
        }
    }
    scope.drawPath(
        path = quantityPath,
        color = color,
        style = Stroke(width = 4f)
    )
    // The fill reuses the same segments but starts and ends on the baseline below the first and
    // last points, so close() seals the area under the curve.
    val quantityFillPath = Path().apply {
        reset()
        moveTo(dataPoints.first().x, endOffset)
        lineTo(dataPoints.first().x, dataPoints.first().y)
        betterQuantityPoints.forEach { p ->
            cubicTo(
                p.ctrl1.x, p.ctrl1.y,
                p.ctrl2.x, p.ctrl2.y,
                p.point.x, p.point.y
            )
        }
        lineTo(dataPoints.last().x, endOffset)
        close()
    }
    // Both gradient ends share one x, so the fill fades vertically from 40% alpha at the plot top
    // to transparent at the baseline.
    scope.drawPath(
        path = quantityFillPath,
        brush = Brush.linearGradient(
            colors = listOf(
                color.copy(alpha = 0.4f),
                Color.Transparent
            ),
            start = Offset(width / 2, topLeft.y),
            end = Offset(width / 2, endOffset)
        ),
        style = Fill
    )
}

/**
 * Same steps as drawQuantityCurve, but with the accent colour and amounts scaled against
 * maxAmount; it is drawn second, so it sits above the quantity curve.
 */
private fun drawAmountCurve(
    scope: DrawScope,
    maxAmount: Float,
    width: Float,
    endOffset: Float,
    xLabelWidth: Float,
    topLeft: Offset,
    amounts: List<Long>
) {
    val utils = ChartUtils
    val dataPoints = utils.dataToOffsets(maxAmount, width, endOffset, xLabelWidth, topLeft.y, amounts)

    // 金额
    val betterAmountPoints = CurvePointBuilder.buildCubicPoints(dataPoints)
    val color = AppColors.colorOnError
    val amountPath = Path().apply {
        reset()
        moveTo(dataPoints.first().x, dataPoints.first().y)
        betterAmountPoints.forEach { p ->
            cubicTo(
                p.ctrl1.x, p.ctrl1.y,
                p.ctrl2.x, p.ctrl2.y,
                p.point.x, p.point.y
            )
        }
    }
    scope.drawPath(
        path = amountPath,
        color = color,
        style = Stroke(width = 4f)
    )
    val amountFillPath = Path().apply {
        reset()
        moveTo(dataPoints.first().x, endOffset)
        lineTo(dataPoints.first().x, dataPoints.first().y)
        betterAmountPoints.forEach { p ->
            cubicTo(
                p.ctrl1.x, p.ctrl1.y,
                p.ctrl2.x, p.ctrl2.y,
                p.point.x, p.point.y
            )
        }
        lineTo(dataPoints.last().x, endOffset)
        close()
    }
    scope.drawPath(
        path = amountFillPath,
        brush = Brush.linearGradient(
            colors = listOf(color.copy(alpha = 0.4f), Color.Transparent),
            start = Offset(width / 2, topLeft.y),
            end = Offset(width / 2, endOffset)
        ),
        style = Fill
    )
}

/**
 * Draws the left and right axis lines, the baseline at bottomRight.y and chartMargin horizontal
 * lines starting at the top edge.
 */
private fun drawGrid(
    scope: DrawScope,
    topLeft: Offset,
    bottomRight: Offset,
    yLabelHeight: Float,
    chartMargin: Int
) {
    val lineColor = AppColors.colorDisabled

    // 垂直边线
    // 左侧 Y轴
    scope.drawLine(
        color = lineColor,
        start = Offset(topLeft.x, topLeft.y),
        end = Offset(topLeft.x, bottomRight.y),
        strokeWidth = 2f
    )
    // 右侧 Y轴
    scope.drawLine(
        color = lineColor,
        start = Offset(bottomRight.x, topLeft.y),
        end = Offset(bottomRight.x, bottomRight.y),
        strokeWidth = 2f
    )
    scope.drawLine(
        color = lineColor,
        start = Offset(topLeft.x, bottomRight.y),
        end = Offset(bottomRight.x, bottomRight.y),
        strokeWidth = 2f
    )

    // 水平网格线
    for (i in 0..<chartMargin) {
        // A line sits at the top of each row; the last row's bottom edge is the baseline drawn
        // above, so chartMargin 5 gives six horizontal lines in all.
        val y = i * yLabelHeight + topLeft.y
        scope.drawLine(
            color = lineColor,
            start = Offset(topLeft.x, y),
            end = Offset(bottomRight.x, y),
            strokeWidth = 2f
        )
    }
}

/**
 * Spreads the labels over size + 1 equal steps, so none sits on a plot edge: width 300 and 5
 * labels give a step of 50 and centres at 50, 100 … 250 to the right of xLabelWidth.
 */
fun DrawScope.drawXLabels(
    textPaint: android.graphics.Paint,
    xCoordinates: List<String>,
    width: Float,
    xLabelWidth: Float,
    yLabelHeight: Float
) {
    val stepX = width / (xCoordinates.size + 1)
    xCoordinates.forEachIndexed { i, xLabel ->
        val x = (i + 1) * stepX - textPaint.measureText(xLabel) / 2 + xLabelWidth
        // Each baseline sits its own text height plus 8dp below yLabelHeight, which the caller
        // passes as the plot baseline.
        val y = xLabel.getTextHeight(textPaint) + yLabelHeight + 8.dp.toPx()
        drawContext.canvas.nativeCanvas.drawText(xLabel, x, y, textPaint)
    }
}

/**
 * Right-aligns each label against textWidth, so the widest label starts at x = 0. Both branches of
 * the y expression give the same value: one text height below i * yLabelHeight.
 */
private fun drawYLabelsLeft(
    scope: DrawScope,
    paint: android.graphics.Paint,
    yLabels: List<String>,
    textWidth: Float,
    yLabelHeight: Float
) {
    yLabels.forEachIndexed { i: Int, item ->
        val ty = item.getTextHeight(paint)
        scope.drawContext.canvas.nativeCanvas.also { canvas ->
            canvas.drawText(
                item,
                textWidth - paint.measureText(item),
                if (i == 0) ty else ty + i * yLabelHeight,
                paint
            )
        }
    }
}

/**
 * Left-aligns every label at the canvas width minus textWidth, so the widest label ends at the
 * right edge. The height is measured from the Float string, while the Int string is the one drawn.
 */
private fun drawYLabelsRight(
    scope: DrawScope,
    paint: android.graphics.Paint,
    yScales: List<Number>,
    textWidth: Float,
    yLabelHeight: Float
) {
    yScales.forEachIndexed { i: Int, item: Number ->
        val number = item.toFloat()
        val ty = number.toString().getTextHeight(paint)
        scope.drawContext.canvas.nativeCanvas.also { canvas ->
            canvas.drawText(
                number.toInt().toString(),
                scope.size.width - textWidth,
                if (i == 0) ty else ty + i * yLabelHeight,
                paint
            )
        }
    }
}
