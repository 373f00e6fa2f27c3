/*
 * Formats a fraction as a locale-aware percentage, using the language and region from
 * AppEnvironment.
 */
package app.common.util

import app.date.AppEnvironment
import java.text.NumberFormat
import java.util.Locale

object PercentFormatter {

    /**
     * 格式化百分比数字
     */
    fun formatPercent(num: Double, digits: Int): String {
        val percentInstance =
            NumberFormat.getPercentInstance(
                Locale(
                    AppEnvironment.locateFromConfig,
                    AppEnvironment.region
                )
            )
        // This sets a minimum only, so with digits 1 the value 0.1234 becomes "12.3%" in an
        // English locale; the percent format multiplies by 100.
        percentInstance.minimumFractionDigits = digits
        return percentInstance.format(num)
    }



}
