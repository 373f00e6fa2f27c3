/*
 * Converts raw chart data into drawing inputs: amount labels, the widest label width, point
 * offsets, a tick step and count, descending axis values and thinned time labels. The functions
 * keep no state and do not call one another.
 */
package chart.math

import android.graphics.Paint
import androidx.compose.ui.geometry.Offset
import app.common.util.AppConfigHelper
import app.common.util.TimezoneDateManager
import com.fensaren.phone_report.curve_chart.model.CoordinateLevel
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.ceil

object ChartUtils {


    // Values from 100000 up are shown divided by 100000 with a "k" suffix, smaller ones divided by 100
    fun formatAmounts(amounts: List<Number>): List<String> =
        amounts.map { amount ->
            val n = amount.toLong()
            if (n >= 100_000) {
                val nf = NumberFormat.getNumberInstance(
                    Locale(
                        AppConfigHelper.getLocale(),
                        AppConfigHelper.resolveCountryCode()
                    )
                ) as DecimalFormat
                // This pattern keeps at most two decimals, so 250000 gives "2.5k" and 123456 gives
                // "1.23k", using the locale's decimal separator.
                nf.applyPattern("##0.##")
                nf.format(n / 100_000.0) + "k"
            } else {
                (n / 100).toString()
            }
        }

    fun maxTextWidth(textPaint: Paint, leftYCoordinate: List<String>): Float {
        var maxWidth = 0f
        for (text in leftYCoordinate) {
            val width = textPaint.measureText(text)
            if (maxWidth < width) {
                maxWidth = width
            }
        }
        return maxWidth
    }

    /**
     * Points are spaced evenly across width and shifted right by maxWidth. The y value is height
     * minus value*(height-bottomHeight)/barNum, so 0 sits at height and barNum sits at
     * bottomHeight. For example, height 100, bottomHeight 20, barNum 5 and value 5 give y 20.
     */
    fun dataToOffsets(
        barNum: Float, width: Float, height: Float, maxWidth: Float, bottomHeight: Float, data: List<Number>
    ): List<Offset> =
        data.mapIndexed { index, number ->
            Offset(
                index * (width / maxOf(data.size - 1, 1)) + maxWidth,
                (barNum * height - number.toLong() * (height - bottomHeight)) / barNum
            )
        }


    // Picks the first step of 1, 2, 5 or 10 (times the multiplier) that needs at most 7 ticks,
    // otherwise retries with a ten times larger multiplier
    fun computeCoordinateLevel(range: Long, multiplier: Float = 1f): CoordinateLevel {
        val niceSteps = arrayOf(1f, 2f, 5f, 10f)

        for (base in niceSteps) {
            val step = base * multiplier
            // For example, range 23 tries 23 ticks of 1, then 12 of 2, and settles on 5 ticks of
            // 5.
            val baseSize = ceil(range / step).toInt()

            if (baseSize <= 7) {
                return CoordinateLevel(baseSize, step)
            }
        }

        return computeCoordinateLevel(range, multiplier * 10)
    }

    // Labels are the first values of evenly spaced windows over the data
    fun formatTimeLabels(data: List<Long>, timeType: String): List<String> {
        // This branch drops the first and last entries, so seven entries give five labels and a
        // single entry gives none.
        if (data.size <= 7) {
            return data.drop(1).dropLast(1).map { millis ->
                TimezoneDateManager.formatTime(millis.toLong(), if (timeType == "day") "MM-dd" else "HH:mm")
            }
        }

        val candidates = arrayOf(5, 6, 7)
        for (divisor in candidates) {
            if ((data.size + 1) % divisor == 0) {
                // For example, 24 entries give 25 % 5 == 0, so windows are 5 long, stepped by 4
                // and start at 0, 4, 8, 12 and 16, giving five labels.
                var filtered = data.windowed((data.size + 1) / divisor, data.size / divisor)
                return filtered.map { batch ->
                    TimezoneDateManager.formatTime(batch.firstOrNull() ?: 0L, if (timeType == "day") "MM-dd" else "HH:mm")
                }
            }
        }
        // The size shrinks on each retry, so recursion ends by the seven-entry branch; for
        // example, 10 entries become 9, and 9 + 1 divides by 5.
        return formatTimeLabels(data.subList(0, data.size - 1), timeType)
    }

    fun buildYScale(count: Int, scale: Float): List<Float> {
        val result = mutableListOf<Float>()
        // Largest value first: count 3 and scale 5 give [15, 10, 5], and count 0 gives an empty
        // list.
        for (step in count downTo 1) {
            result.add(step * scale)
        }
        return result
    }

}
