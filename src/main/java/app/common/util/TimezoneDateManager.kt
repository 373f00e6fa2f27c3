/*
 * Holds the app-wide timezone and 12-hour clock preference, and formats or parses times with them.
 * One shared SimpleDateFormat is cached: formatTime reuses it or replaces it, parseDate switches
 * its pattern in place, and createDateFormat hands out fresh instances. setTimezone should run
 * before formatting so both the cached formatter and new ones pick up the zone and clock style.
 * Locale and country come from AppConfigHelper each time a formatter is built.
 */
package app.common.util

import com.blankj.utilcode.util.TimeUtils
import logging.LogUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimezoneDateManager {

    // Default time zone based on the system
    private var timeZoneId: String = TimeZone.getDefault().id

    // Global default SimpleDateFormat instance, configured with locale and country code
    private var dateFormat: SimpleDateFormat =
        SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale(
                AppConfigHelper.getLocale(), AppConfigHelper.resolveCountryCode()
            )
        )   // Cache whether to use a 12-hour clock
    /**
     * Stays false, meaning patterns are used unchanged, until setTimezone sets it.
     */
    private var use12HourClock = false

    // Dynamically retrieve the time zone from the SimpleDateFormat
    fun getTimezoneId(): String {
        LogUtil.i("TimezoneDateManager.getTimezone: ${dateFormat.timeZone.id}")
        // Reads the zone from the cached formatter rather than from timeZoneId. The two agree
        // because setTimezone and the rebuild in formatTime both apply timeZoneId.
        return dateFormat.timeZone.id
    }

    // Get whether to use a 12-hour clock
    fun is12HourClock(): Boolean {
        return use12HourClock
    }

    /**
     * Create a new SimpleDateFormat instance for custom operations
     * @param pattern The pattern for date formatting
     * @param locale The locale to use for formatting
     * @return A new SimpleDateFormat instance
     */
    fun createDateFormat(
        pattern: String = "yyyy-MM-dd HH:mm:ss",
        locale: Locale = Locale(
            AppConfigHelper.getLocale(), AppConfigHelper.resolveCountryCode()
        )
    ): SimpleDateFormat {
        // Adjust pattern for 12-hour clock if needed
        var adjustedPattern = if (use12HourClock) {
            // Replace HH with hh and drop any existing a marker
            pattern.replace("HH", "hh").replace("a", "")
        } else {
            pattern
        }

        // Adds an AM/PM marker when the 12-hour rewrite left none, e.g. "yyyy-MM-dd HH:mm:ss"
        // becomes "yyyy-MM-dd hh:mm:ss a".
        if (use12HourClock && !adjustedPattern.contains("a") && adjustedPattern.contains("hh")) {
            val zIdx = adjustedPattern.indexOf("Z").takeIf { it != -1 } ?: adjustedPattern.length
            val xIdx = adjustedPattern.indexOf("X").takeIf { it != -1 } ?: adjustedPattern.length
            // The marker goes before the first Z or X zone field, whichever comes first, so it
            // stays ahead of the offset.
            val tIdx = minOf(zIdx, xIdx)
            if (tIdx < adjustedPattern.length) {
                // 检查 tIdx-1 是不是单引号
                if (tIdx > 0 && adjustedPattern[tIdx - 1] == '\'') {
                    // 删除掉原有的单引号
                    val before = adjustedPattern.substring(0, tIdx - 1)
                    val after = adjustedPattern.substring(tIdx)
                    // For a quoted zone letter the opening quote is moved after the marker so the
                    // literal stays quoted: "hh:mm'Z'" becomes "hh:mm a'Z'".
                    adjustedPattern = "$before a'$after"
                } else {
                    val before = adjustedPattern.substring(0, tIdx)
                    val after = adjustedPattern.substring(tIdx)
                    // E.g. "hh:mmZ" becomes "hh:mm aZ".
                    adjustedPattern = "$before a$after"
                }
            } else {
                // With no zone field the marker is appended: "HH:mm" becomes "hh:mm a".
                adjustedPattern += " a"
            }
        }
        val sdf = SimpleDateFormat(adjustedPattern, locale)
        // The fresh instance takes the zone of the cached formatter, so it follows the latest
        // setTimezone.
        sdf.timeZone = TimeZone.getTimeZone(getTimezoneId())
        return sdf
    }

    /**
     * Format time to string
     * @param time Millisecond timestamp
     * @param pattern Date format pattern
     * @return Formatted time string
     */
    fun formatTime(time: Long, pattern: String): String {
        // Adjust pattern for 12-hour clock if needed
        var adjustedPattern = if (use12HourClock) {
            // Replace HH with hh and drop any existing a marker
            pattern.replace("HH", "hh").replace("a", "")
        } else {
            pattern
        }

        if (use12HourClock && !adjustedPattern.contains("a") && adjustedPattern.contains("hh")) {
            val zIdx = adjustedPattern.indexOf("Z").takeIf { it != -1 } ?: adjustedPattern.length
            val xIdx = adjustedPattern.indexOf("X").takeIf { it != -1 } ?: adjustedPattern.length
            val tIdx = minOf(zIdx, xIdx)
            if (tIdx < adjustedPattern.length) {
                // 检查 tIdx-1 是不是单引号
                if (tIdx > 0 && adjustedPattern[tIdx - 1] == '\'') {
                    // 删除掉原有的单引号
                    val before = adjustedPattern.substring(0, tIdx - 1)
                    val after = adjustedPattern.substring(tIdx)
                    adjustedPattern = "$before a'$after"
                } else {
                    val before = adjustedPattern.substring(0, tIdx)
                    val after = adjustedPattern.substring(tIdx)
                    adjustedPattern = "$before a$after"
                }
            } else {
                adjustedPattern += " a"
            }
        }

        // If pattern is the same as the current SimpleDateFormat's pattern, reuse it for consistency
        return if (dateFormat.toPattern() == adjustedPattern) {
            // Reuse needs an exact pattern string match. Because parseDate applies its own pattern
            // to this same instance, a later call with a different pattern rebuilds it.
            dateFormat.format(Date(time))
        } else {
            // Otherwise, create a new SimpleDateFormat with the provided pattern
            dateFormat = SimpleDateFormat(
                adjustedPattern, Locale(
                    AppConfigHelper.getLocale(), AppConfigHelper.resolveCountryCode()
                )
            )
            // Set the timezone for the new SimpleDateFormat
            dateFormat.timeZone = TimeZone.getTimeZone(timeZoneId)
            // The rebuilt formatter stays cached with the adjusted pattern, so repeated calls with
            // the same pattern reuse it.
            dateFormat.format(Date(time))  // Format with the new pattern and timezone
        }
    }

    /**
     * Parse a date string into a Date object
     * @param date The string representation of the date
     * @param pattern The pattern to use for parsing the date string
     * @return A Date object or null if the date string is blank
     */
    fun parseDate(date: String, pattern: String): Date? {
        // Check if the date string is blank
        if (date.isBlank()) return null

        // Apply the pattern to the static SimpleDateFormat
        dateFormat.applyPattern(pattern)

        // Attempt to parse the date string and return the result
        return dateFormat.parse(date)
    }

    /**
     * Set the global timezone
     * @param timezone The time zone ID to use
     */
    fun setTimezone(timezone: String, use12HourClock: Boolean) {
        // Update the global timeZoneId
        timeZoneId = timezone

        // Update the timezone for the current static dateFormat instance
        dateFormat.timeZone = TimeZone.getTimeZone(timezone)

        // Cache the 12-hour clock setting
        this.use12HourClock = use12HourClock

        // Only the cached formatter is updated; instances already returned by createDateFormat
        // keep their old zone.
        LogUtil.i("TimezoneDateManager.setTimezone: $timezone")
    }


    /**
     * Parse a time string into milliseconds
     * @param time Time string
     * @param pattern Date format pattern
     * @return Parsed millisecond timestamp
     */
    fun parseTimeMillis(time: String, pattern: String): Long {
        // Parsing goes through createDateFormat, so the pattern gets the same 12-hour rewrite and
        // zone. In 12-hour mode the input must therefore include the AM/PM marker.
        return TimeUtils.string2Millis(time, createDateFormat(pattern))
    }

}
