/*
 * Formats a fraction as a percentage in the app's configured language and country, not the device
 * locale.
 */
package app.format

import app.common.util.AppConfigHelper
import java.text.NumberFormat
import java.util.Locale

/**
 * 百分比格式化工具
 *
 * 根据当前语言环境格式化百分比显示
 */
object PercentFormatter {

    /**
     * 格式化百分比
     *
     * @param percent 百分比数值（例如 0.12 表示 12%）
     * @param decimalPlaces 最少小数位数
     * @return 格式化后的百分比字符串
     */
    fun formatPercent(percent: Double, decimalPlaces: Int): String {
        val configHelper = AppConfigHelper
        val languageCode = configHelper.getLocale()
        val countryCode = configHelper.resolveCountryCode()
        val locale = Locale(languageCode, countryCode)
        val formatter = NumberFormat.getPercentInstance(locale)
        // The percent instance allows zero fraction digits by default, so raising the minimum also
        // raises the maximum: 0.12345 with 1 gives "12.3%".
        formatter.minimumFractionDigits = decimalPlaces
        return formatter.format(percent)
    }
}
