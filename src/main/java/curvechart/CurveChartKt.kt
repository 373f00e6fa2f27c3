/*
 * Draws a two-axis chart of amount and quantity over time on a Compose Canvas, with a tooltip that
 * follows a press or drag. The composable turns the list into two value lists, picks one shared
 * tick count for both axes and builds the tick and time labels. The Canvas then draws the axis
 * labels, grid and two filled curves. The draw pass writes curveEndX and chartWidth, and both the
 * gesture handler and the tooltip placement read them back, so touches before the first draw see
 * zeros. The drawn height is also reported through changeHeight so the caller can resize the chart
 * to fit.
 */
package curvechart

import android.graphics.Paint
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
import app.date.CurrencyFormatter
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import chart.measureTextHeight
import chart.toAmountList
import chart.toQuantityList
import com.fensaren.phone_report.curve_chart.model.CurveModel
import coordinate.CurveCoordinates
import coordinate.CurvePointList
import kotlin.math.round

@Composable
fun CurveChart(
    list : List<CurveModel> = emptyList(),
    height: Dp,
    timeFormat: String = "day",
    changeHeight: (Dp) -> Unit,
) {
    // An empty list draws nothing at all, which also keeps the max() calls below from running on
    // empty lists.
    if (list.isNotEmpty()){
        val amountList = list.toAmountList()
        val quantityList = list.toQuantityList()

        // Each series gets its own tick step from its largest value, while level and step come
        // back together from coordinateLevel.
        val amountYStep = CurveCoordinates.coordinateLevel(amountList.max().toLong())
        val quantityYStep = CurveCoordinates.coordinateLevel(quantityList.max().toLong())

        // Both axes share one tick count so their labels sit on the same grid lines. If neither
        // level is above zero, five rows are used.
        val level = maxOf(amountYStep.level, quantityYStep.level).takeIf { it > 0 } ?: 5

        // 生成渲染数据
        val maxAmountY = CurveCoordinates.yTicks(level, amountYStep.step)
        // The first element of each tick list is later passed as the curve's maxY, and labels are
        // drawn top-down by index, so the list is used top tick first.
        val maxQuantityY = CurveCoordinates.yTicks(level, quantityYStep.step)

        // These labels are spread evenly along the bottom by drawBottomLabels, independent of the
        // data-point spacing.
        val xCoordinates = CurveCoordinates.timeLabels(list.map { it.timeStamp }, timeFormat)

        // 曲线开始绘制的位置，（即纵坐标结束的位置）
        var curveEndX by remember { mutableStateOf(0f) }

        /**绘图区域右边界*/
        var chartWidth by remember { mutableStateOf(0f) }
        /**弹窗内容*/
        var selectedModel by remember { mutableStateOf(list.firstOrNull()) }
        /**弹窗X点*/
        var tooltipX by remember { mutableStateOf(0f) }
        /**是否显示弹窗*/
        var isTooltipVisible by remember { mutableStateOf(false) }
        /**弹窗位置 */
        var tooltipOffset by remember { mutableStateOf(IntOffset.Zero) }

        // 画布顶层盒子
        Box() {
            // Keying pointerInput on list restarts the gesture coroutine with the new list when
            // the data changes.
            Canvas(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height)
                    .background(Color.White)
                    .pointerInput(list) {
                        // forEachGesture restarts the block after each gesture ends. curveEndX and
                        // chartWidth are read through their state on every event, so they follow
                        // the latest draw even though the pointerInput key changes only with the list.
                        forEachGesture {
                            awaitPointerEventScope {
                                // 等待第一个按下事件
                                val down = awaitFirstDown()
                                // Only the down position decides the first selection. Later moves
                                // are handled in the drag block below.
                                val touchPoint = down.position

                                // 判断是否在绘图区域内
                                val isTouchInside =
                                    touchPoint.x in curveEndX..chartWidth

                                // pointX is the pixel gap between neighbouring data points. With
                                // curveEndX 60, chartWidth 300 and 5 points it is 240 / 4 = 60,
                                // and with one point the divisor is held at 1 so there is no
                                // division by zero.
                                val pointX =
                                    (chartWidth - curveEndX) / (list.size - 1).coerceAtLeast(1)

                                // 判断落在哪个数据点上
                                val nearestDataIndex = round((down.position.x - curveEndX) / pointX).toInt().coerceAtMost(list.lastIndex)
                                // round maps a touch to the nearest point. With x 130, curveEndX
                                // 60 and pointX 60, (70 / 60) = 1.17 rounds to
                                // index 1.
                                if (isTouchInside && nearestDataIndex in list.indices) {
                                    // A touch outside the plot leaves the previous selection and
                                    // tooltipX untouched; only the visibility flag below changes.
                                    selectedModel = list[nearestDataIndex]
                                    // The tooltip line snaps to the data point's x rather than the
                                    // raw touch x, so index 1 above lands at 1 * 60 + 60 = 120.
                                    tooltipX = nearestDataIndex * pointX + curveEndX
                                }

                                // Visibility follows the bounds test alone, so touching a label
                                // column hides the tooltip.
                                isTooltipVisible = isTouchInside
                                // The popup sits 20 px right of the snapped line and 26 dp below
                                // the top of the Box, converted to pixels here.
                                tooltipOffset = IntOffset(tooltipX.toInt() + 20, 26.dp.toPx().toInt())

                                // Consuming the down keeps other pointer handlers from acting on
                                // this press.
                                down.consume()
                                // drag returns true when the pointer lifts normally and false when
                                // the gesture is cancelled, so the tooltip hides on lift but stays
                                // shown after a cancel.
                                val dragged = drag(down.id) { change ->
                                    val isTouchInside =
                                        change.position.x in curveEndX..chartWidth
                                    // The spacing is recomputed for every move so it uses the
                                    // latest curveEndX and chartWidth written by the draw pass.
                                    val pointX =
                                        (chartWidth - curveEndX) / (list.size - 1).coerceAtLeast(1)

                                    // 判断落在哪个数据点上
                                    val nearestDataIndex = round((change.position.x - curveEndX) / pointX).toInt().coerceAtMost(list.lastIndex)
                                    // Positions past the last point are clamped to lastIndex by
                                    // coerceAtMost. Inside the plot x is at least curveEndX, so
                                    // the index is never negative.
                                    if (isTouchInside && nearestDataIndex in list.indices) {
                                        selectedModel = list[nearestDataIndex]
                                        tooltipX =
                                            nearestDataIndex * pointX + curveEndX
                                    }
                                    isTooltipVisible = isTouchInside
                                    tooltipOffset = IntOffset(tooltipX.toInt() + 20, 26.dp.toPx().toInt())
                                    // Consuming each move keeps parent scroll containers from
                                    // taking the drag.
                                    change.consume()
                                }
                                // 拖动正常结束时隐藏弹窗
                                isTooltipVisible = !dragged
                            }
                        }
                    }
            ) {

                // 设置画笔
                val textPaint = androidx.compose.ui.graphics.Paint().asFrameworkPaint().apply {
                    // One framework Paint is shared by all axis and bottom labels, so they all use
                    // the same size and colour.
                    isAntiAlias = true
                    textSize = 12.sp.toPx()
                    color = "#9B9FA9".toColorInt()
                }

                /** 每个刻度Y间的间隔 */
                val pointY = 32.dp.toPx()
                /** 底部文字高度*/
                val bottomTextHeight = measureTextHeight("xCoordinates", textPaint)

                // The plot spans level rows of 32 dp each; with level 5 it is 160 dp tall.
                val y = pointY * level
                // The top of the plot is pushed down by half a text height so the first label,
                // drawn at baseline textHeight, is not cut off.
                val startY = bottomTextHeight / 2
                // curveStartY is the pixel y of the plot's bottom edge, where the curves' fill
                // ends and the bottom labels start.
                val curveStartY = y + startY

                // The needed height is the plot bottom plus one text height and 8 dp for the
                // bottom labels, matching the baseline used in drawBottomLabels.
                val realHeight = bottomTextHeight + curveStartY + 8.dp.toPx()
                // changeHeight is called from inside the draw pass whenever the given height
                // differs. Once the caller passes the reported height back, the values match and
                // the call stops.
                if (realHeight.toDp() != height){
                    changeHeight(realHeight.toDp())
                }

                /**金额左坐标*/
                val leftCoordinates = CurveCoordinates.axisLabels(maxAmountY.map { amount -> amount.toLong() })
                /**金额左坐标最大宽度*/
                val leftTextWidth = CurveCoordinates.maxTextWidth(
                    textPaint,
                    leftCoordinates
                )
                /** 数量右坐标*/
                val rightCoordinates = maxQuantityY.map { amount -> amount.toInt().toString() }
                /**数量右坐标最大宽度*/
                val rightTextWidth = CurveCoordinates.maxTextWidth(
                    textPaint,
                    rightCoordinates
                )

                // Amount labels are right-aligned against the widest one, so the left column is
                // exactly leftTextWidth wide.
                drawLeftLabelsImpl(
                    paint = textPaint,
                    list = leftCoordinates,
                    labelWidth = leftTextWidth,
                    startY = pointY
                )

                // The raw tick floats are passed; drawRightLabelsImpl turns each into an integer
                // string when drawing.
                drawRightLabelsImpl(
                    paint = textPaint,
                    list = maxQuantityY,
                    labelWidth = rightTextWidth,
                    startY = pointY
                )

                // The plot starts 8 dp right of the widest left label, and the right column
                // reserves its widest label plus 8 dp.
                val curveStartX = leftTextWidth + 8.dp.toPx()
                val rightAxisWidth = rightTextWidth + 8.dp.toPx()

                /** 开始绘图的位置 */
                curveEndX = curveStartX
                /** 结束绘图的位置 */
                chartWidth = size.width - rightAxisWidth

                // This width is the same value later passed as curveCanvasWidth to both curve
                // functions.
                val graphWidth =
                    size.width - curveStartX - rightAxisWidth // 两侧坐标之间的绘图宽度

                // Bottom labels are placed relative to curveStartX, so they shift with the left
                // column width.
                drawBottomLabels(
                    textPaint,
                    xCoordinates,   // 底部X坐标
                    graphWidth,     // 底部X坐标的宽度
                    curveStartX,    // 左侧起点
                    curveStartY     // 底部X坐标的高度
                )

                // 画外框和网格线
                drawGridLines(
                    Offset(curveStartX, startY),
                    Offset(
                        x = curveStartX + graphWidth,
                        y = curveStartY
                    ),
                    pointY,
                    level = level
                )

                // Quantity is drawn before amount, so the amount curve and its fill paint over it
                // where they overlap.
                drawQuantityCurveFilled(
                    maxY = maxQuantityY.first(),
                    // graphWidth的真实宽度
                    curveCanvasWidth = size.width - curveStartX - rightAxisWidth,
                    // 曲线区域底部Y坐标
                    curveCanvasHeight = curveStartY,
                    // 起点开始x坐标
                    leftOffsetX = curveStartX,
                    // 起点开始y坐标
                    curveCanvasStartOffset = Offset(
                        x = curveStartX,
                        y = startY
                    ),
                    data = list.map { it.quantity.toLong() },
                )

                // Amounts are passed as they are, while quantities above are converted with
                // toLong, so both curves share one mapping function.
                drawAmountCurveFilled(
                    maxY = maxAmountY.first(),
                    // graphWidth的真实宽度
                    curveCanvasWidth = size.width - curveStartX - rightAxisWidth,
                    // 曲线区域底部Y坐标
                    curveCanvasHeight = curveStartY,
                    // 起点开始x坐标
                    leftOffsetX = curveStartX,
                    // 起点开始y坐标
                    curveCanvasStartOffset = Offset(
                        x = curveStartX,
                        y = startY
                    ),
                    data = list.map { it.amount },
                )



                // The tooltip line is drawn last, over both curves, from the plot top to its
                // bottom at the snapped point x.
                if (isTooltipVisible){
                    // 画弹窗线
                    drawLine(
                        color = AppColors.colorDisabled,
                        start = Offset(x = tooltipX, y = startY),
                        end = Offset(x = tooltipX, y = curveStartY),
                        strokeWidth = 4f,
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(5f, 5f), 0f)
                    )
                }
            }
            // The width is 0 until the Surface has been measured, so the first left-shifted
            // placement ignores the popup width.
            var tooltipWidth by remember { mutableStateOf(0) }

            // 浮动的 Tooltip 窗口
            if (isTooltipVisible && selectedModel != null) {
                val finalOffset = tooltipOffset
                // halfWidth marks the middle of the plot; tooltips right of it flip to the left
                // side of the line.
                val halfWidth = (chartWidth - curveEndX) / 2
                val adjustedOffset = if ((finalOffset.x > curveEndX + halfWidth)) {
                    // Subtracting the width plus 40 puts the popup's right edge 20 px left of the
                    // line. With tooltipX 180, offset x 200 and width 100, x becomes 60 and the
                    // right edge is 160.
                    IntOffset(finalOffset.x - tooltipWidth - 40, finalOffset.y)
                } else {
                    finalOffset
                }
                // Popup offsets are measured from the enclosing Box, which shares its top-left
                // with the Canvas, so canvas pixel x values can be used directly.
                Popup(
                    offset = adjustedOffset,  // 动态调整窗口位置
                ) {
                    // onSizeChanged feeds the measured width back into tooltipWidth, which
                    // recomposes with the corrected offset.
                    Surface(
                        modifier = Modifier.onSizeChanged { size ->
                            tooltipWidth = size.width // 获取弹窗实际宽度
                        },
                        shape = AppShapes.shapeLarge,
                        elevation = 2.dp
                    ) {
                        Column(
                            modifier = Modifier
                                .clip(AppShapes.shapeLarge)
                                .background(Color.White)
                                .padding(8.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(4.dp)
                            ) {
                                Box(
                                    modifier = Modifier
                                        .size(6.dp)
                                        .clip(RoundedCornerShape(1.dp))
                                        .background(AppColors.colorOnError)
                                )

                                // selectedModel starts as the first item and is a nullable state,
                                // so the elvis fallbacks are needed even inside the null check.
                                Text(
                                    text = CurrencyFormatter.formatAmount(selectedModel?.amount ?: 0L),
                                    style = AppTypography.caption().copy(
                                        color = AppColors.colorPrimaryVariant
                                    )
                                )
                            }

                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(4.dp)
                            ) {
                                // This marker uses colorPrimary, while the quantity curve is
                                // stroked with a fixed colour literal.
                                Box(
                                    modifier = Modifier
                                        .size(6.dp)
                                        .clip(RoundedCornerShape(1.dp))
                                        .background(AppColors.colorPrimary)
                                )

                                Text(
                                    text = (selectedModel?.quantity ?: 0).toString(),
                                    style = AppTypography.caption().copy(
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
}
// 在 DrawScope 中定义扩展函数
private fun DrawScope.drawAmountCurveFilled(
    maxY: Float,
    curveCanvasWidth: Float,
    curveCanvasHeight: Float,
    leftOffsetX: Float,
    curveCanvasStartOffset: Offset,
    data: List<Long>,
) {
    // computeCurvePoints maps each value to a pixel point inside the plot, scaled against maxY.
    val curvePoints = CurveCoordinates.computeCurvePoints(
        maxY = maxY,
        curveCanvasWidth = curveCanvasWidth,
        curveCanvasHeight = curveCanvasHeight,
        leftOffsetX = leftOffsetX,
        topOffset = curveCanvasStartOffset.y,
        data = data
    )

    // 线图
    val cubicPoints = CurvePointList.toCubicPoints(curvePoints)

    // The stroke path starts at the first point and adds one cubic segment per entry from
    // toCubicPoints. curvePoints must be non-empty, since first() throws otherwise.
    val linePath = Path().apply {
        reset()
        moveTo(curvePoints.first().x, curvePoints.first().y)
        cubicPoints.forEach {
            cubicTo(
                it.ctrl1.x, it.ctrl1.y,
                it.ctrl2.x, it.ctrl2.y,
                it.point.x, it.point.y
            )
        }
    }

    // A 4 px stroke in colorOnError, the same colour as the amount marker in the tooltip.
    drawPath(
        path = linePath,
        color = AppColors.colorOnError,
        style = Stroke(width = 4f)
    )

    // 渲染填充区域
    // 渐变背景
    val path = Path().apply {
        reset()
        // The fill outline starts on the plot bottom under the first point, rises to it, follows
        // the curve, then drops back down to the bottom.
        moveTo(curvePoints.first().x, curveCanvasHeight) // 曲线起始点
        lineTo(curvePoints.first().x, curvePoints.first().y) // 曲线起始点
        cubicPoints.forEach {
            cubicTo(
                it.ctrl1.x, it.ctrl1.y,
                it.ctrl2.x, it.ctrl2.y,
                it.point.x, it.point.y
            )
        }
        lineTo(curvePoints.last().x, curveCanvasHeight) // 曲线结束点
        close() // 自动连接回起点
    }
    // Both gradient ends share one x, so the gradient is purely vertical and the x value does not
    // change the result; it fades from 40 % alpha at the top to transparent at the bottom.
    drawPath(
        path = path,
        brush = Brush.linearGradient(
            colors = listOf(
                AppColors.colorOnError.copy(alpha = 0.4f),
                Color.Transparent
            ),
            start = Offset(curveCanvasWidth / 2, curveCanvasStartOffset.y), // 渐变起始点
            end = Offset(curveCanvasWidth / 2, curveCanvasHeight)    // 渐变结束点
        ),
        style = Fill,
    )
}
// 在 DrawScope 中定义扩展函数
private fun DrawScope.drawQuantityCurveFilled(
    maxY: Float,
    curveCanvasWidth: Float,
    curveCanvasHeight: Float,
    leftOffsetX: Float,
    curveCanvasStartOffset: Offset,
    data: List<Long>,
) {
    // Same steps as drawAmountCurveFilled, only with the fixed blue colour for both stroke and
    // fill.
    val curvePoints = CurveCoordinates.computeCurvePoints(
        maxY = maxY,
        curveCanvasWidth = curveCanvasWidth,
        curveCanvasHeight = curveCanvasHeight,
        leftOffsetX = leftOffsetX,
        topOffset = curveCanvasStartOffset.y,
        data = data
    )

    // 线图
    val cubicPoints = CurvePointList.toCubicPoints(curvePoints)

    val linePath = Path().apply {
        reset()
        moveTo(curvePoints.first().x, curvePoints.first().y)
        cubicPoints.forEach {
            cubicTo(
                it.ctrl1.x, it.ctrl1.y,
                it.ctrl2.x, it.ctrl2.y,
                it.point.x, it.point.y
            )
        }
    }
    drawPath(
        path = linePath,
        color = Color(0xFF3370FE),
        style = Stroke(width = 4f)
    )

    // 渲染填充区域
    // 渐变背景
    val path = Path().apply {
        reset()
        moveTo(curvePoints.first().x, curveCanvasHeight) // 曲线起始点
        lineTo(curvePoints.first().x, curvePoints.first().y) // 曲线起始点
        cubicPoints.forEach {
            cubicTo(
                it.ctrl1.x, it.ctrl1.y,
                it.ctrl2.x, it.ctrl2.y,
                it.point.x, it.point.y
            )
        }
        lineTo(curvePoints.last().x, curveCanvasHeight) // 曲线结束点
        close() // 自动连接回起点
    }
    // The fill uses the same blue as the stroke at 40 % alpha, fading to transparent at the plot
    // bottom.
    drawPath(
        path = path,
        brush = Brush.linearGradient(
            colors = listOf(
                Color(0xFF3370FE).copy(alpha = 0.4f),
                Color.Transparent
            ),
            start = Offset(curveCanvasWidth / 2, curveCanvasStartOffset.y), // 渐变起始点
            end = Offset(curveCanvasWidth / 2, curveCanvasHeight)    // 渐变结束点
        ),
        style = Fill,
    )
}

// 定义扩展函数
private fun DrawScope.drawLeftLabelsImpl(
    paint: Paint,
    list: List<String>,
    labelWidth: Float,
    startY: Float
){
    // Label i gets baseline textHeight + i * startY, while grid line i sits at textHeight / 2 + i
    // * startY. With a text height of 10 and a step of 32, index 2 has its baseline at 74 and its
    // line at 69, so each label's middle sits on its line.
    list.forEachIndexed { index, text ->
        var textY = measureTextHeight(text, paint)
        if (index != 0) {
            textY += index * startY
        }
        // The x value right-aligns each label so that its text ends exactly at labelWidth.
        drawContext.canvas.nativeCanvas.drawText(
            text,                                               // 文字内容
            labelWidth - paint.measureText(text),             // X坐标
            textY,    // Y坐标
            paint
        )
    }
}
// 定义扩展函数
private fun DrawScope.drawRightLabelsImpl(
    paint: Paint,
    list: List<Float>,
    labelWidth: Float,
    startY: Float
){
    // The height is measured on the float string while the integer string is drawn; the tick step
    // below matches the left column, so both sides share baselines.
    list.forEachIndexed { index, value ->
        var textY = measureTextHeight(value.toString(), paint)
        if (index != 0) {
            textY += index * startY
        }
        // Every right label starts at the same x, so this column is left-aligned at the edge of
        // the right column.
        drawContext.canvas.nativeCanvas.drawText(
            value.toInt().toString(),                                               // 文字内容
            size.width - labelWidth,             // X坐标
            textY,    // Y坐标
            paint
        )
    }
}

// 定义扩展函数
private fun DrawScope.drawGridLines(startOffset: Offset,
                                    endOffset: Offset,
                                    yStep: Float,
                                    level: Int,
){
    // The same colour and width are used for the frame and every horizontal line.
    val color = AppColors.colorDisabled
    val strokeWidth = 2f

    // 左边外框
    drawLine(
        color = color,
        start = Offset(x = startOffset.x, y = startOffset.y),
        end = Offset(x = startOffset.x, y = endOffset.y),
        strokeWidth = strokeWidth,
    )

    // 右边外框
    drawLine(
        color = color,
        start = Offset(x = endOffset.x, y = startOffset.y),
        end = Offset(x = endOffset.x, y = endOffset.y),
        strokeWidth = strokeWidth,
    )

    // 底部网格线
    drawLine(
        color = color,
        start = Offset(x = startOffset.x, y = endOffset.y),
        end = Offset(x = endOffset.x, y = endOffset.y),
        strokeWidth = strokeWidth,
    )

    // 横向网格线
    for (i in 0 until level) {
        // Rows 0 to level - 1 are drawn here, with row 0 at the plot top; the bottom line above
        // already covers row level, since endOffset.y is startOffset.y + level * yStep.
        drawLine(
            color = color,
            start = Offset(x = startOffset.x, y = startOffset.y + yStep * i),
            end = Offset(x = endOffset.x, y = startOffset.y + yStep * i),
            strokeWidth = strokeWidth,
        )
    }
}


// 定义扩展函数
fun DrawScope.drawBottomLabels(
    textPaint: Paint,
    xCoordinates: List<String>,
    graphWidth: Float,
    curveStartX: Float,
    curveStartY: Float
) {
    // 画底部时间
    val itemWidth = graphWidth / (xCoordinates.size + 1)
    // Labels sit at slots 1 to n of n + 1 equal parts, so none touch the plot edges. With 3 labels
    // over 400 px, they are centred at 100, 200 and 300 px from curveStartX.
    xCoordinates.forEachIndexed { index, date ->
        val newIndex = index + 1
        val textHeight = measureTextHeight(date, textPaint)
        // The baseline is one text height plus 8 dp below the plot bottom, matching the extra
        // height reserved in realHeight.
        drawContext.canvas.nativeCanvas.drawText(
            date,
            newIndex * itemWidth - (textPaint.measureText(date) / 2) + curveStartX,
            textHeight + curveStartY + 8.dp.toPx(),
            textPaint
        )
    }
}
