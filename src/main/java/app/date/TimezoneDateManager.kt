package app.date

import logging.LogUtil
import com.blankj.utilcode.util.TimeUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimezoneDateManager {
    var dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale(AppEnvironment.locateFromConfig, AppEnvironment.region))
    var timezone = ""
    private var twelveHourMode = false


    fun newFormat(
        pattern: String = "yyyy-MM-dd HH:mm:ss",
        locale: Locale = Locale(AppEnvironment.locateFromConfig, AppEnvironment.region)
    ): SimpleDateFormat {
        // In 12-hour mode HH becomes hh and every 'a' is stripped, so withAmPm adds exactly one
        // marker. "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd hh:mm:ss a".
        val fmt = pattern.let {
            if (twelveHourMode) {
                it.replace("HH", "hh").replace("a", "") // drop any explicit AM/PM marker to avoid duplicating with just 'a' below
            } else it
        }

        val fmtWithMeridiem = withAmPm(fmt)

        val simpleDateFormat = SimpleDateFormat(fmtWithMeridiem, locale)
        // The zone comes from the cached formatter's zone ID.
        simpleDateFormat.timeZone = TimeZone.getTimeZone(getTimezoneId())
        return simpleDateFormat
    }

    fun formatMillis(
        millis: Long,
        pattern: String = "yyyy-MM-dd HH:mm:ss"
    ): String {
        val fmt = pattern.let {
            if (twelveHourMode) {
                it.replace("HH", "hh").replace("a", "") // drop any explicit AM/PM marker to avoid duplicating with just 'a' below
            } else it
        }

        val fmtWithMeridiem = withAmPm(fmt)

        // The cached formatter is compared after 12-hour rewriting, so a pattern left by parseDate
        // forces a rebuild here.
        if (dateFormat.toPattern() == fmtWithMeridiem) {
            return dateFormat.format(Date(millis))
        } else {
            // recreate only when the pattern differs
            dateFormat = SimpleDateFormat(fmtWithMeridiem, Locale(AppEnvironment.locateFromConfig, AppEnvironment.region))
            dateFormat.timeZone = TimeZone.getTimeZone(timezone)
            return dateFormat.format(Date(millis))
        }
    }

    fun parseMillis(
        time:String,
        pattern: String = "yyyy-MM-dd HH:mm:ss"
    ): Long = TimeUtils.string2Millis(time, newFormat(pattern))

    /**
     * The 12-hour flag only affects patterns built afterwards; the cached formatter keeps its
     * pattern until another one is requested.
     */
    fun setTimezone(
        timezone: String,
        twelveHour: Boolean
    ) {
        this.timezone = timezone
        dateFormat.timeZone = TimeZone.getTimeZone(timezone)
        twelveHourMode = twelveHour
        LogUtil.log("TimezoneDateManager.setTimezone: $timezone")
    }

    /**
     * TimeZone.getTimeZone maps an unrecognised ID to GMT, so this may differ from the stored
     * timezone string.
     */
    fun getTimezoneId(): String {
        LogUtil.log("TimezoneDateManager.getTimezone: ${dateFormat.timeZone.id}")
        return dateFormat.timeZone.id
    }
    fun isTwelveHourMode(): Boolean = twelveHourMode

    fun isToday(millis: Long): Boolean {
        // The round trip through seconds precision drops milliseconds: 12 345 ms becomes 12 000
        // ms.
        val targetTimeMillis = parseMillis(formatMillis(millis))
        // The window runs from today's midnight in the formatter's zone to 24 hours later, end
        // excluded.
        val cal = Calendar.getInstance(dateFormat.timeZone)
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        val startOfDay = cal.timeInMillis
        val endOfDay = startOfDay + 24 * 60 * 60 * 1000 // 24 hours in milliseconds
        return targetTimeMillis in startOfDay..<endOfDay
    }

    fun parseDate(date: String, pattern: String): Date? {
        if (date.isBlank()) {
            return null
        }
        // Changes the shared formatter's pattern. ParseException from parse propagates to the
        // caller.
        dateFormat.applyPattern(pattern)
        return dateFormat.parse(date)
    }

    // In 12-hour mode, inserts the AM/PM marker before the earliest Z or X token when one is present, otherwise appends it.
    private fun withAmPm(pattern: String): String {
        if (!twelveHourMode) return pattern
        if (pattern.contains("a")) return pattern // already has meridiem marker
        if (!pattern.contains("hh")) return pattern // not 12-hour pattern; nothing to adjust
        // indexOf gives -1 for a missing token, so missing tokens are skipped.
        // "hh:mm Z" has no X, so the marker goes before Z: "hh:mm a Z".
        val index = listOf(
            pattern.indexOf("Z"),
            pattern.indexOf("X")
        ).filter { it != -1 }.minOrNull() ?: pattern.length
        if (index >= pattern.length) return pattern + " a"
        // A quote right before the time zone token is moved behind the marker.
        if (index > 0 && pattern[index - 1] == '\'') {
            val beforeQuoteBlock = pattern.substring(0, index - 1)
            val quotedLiteralTail = pattern.substring(index - 1)
            return beforeQuoteBlock + " a'" + quotedLiteralTail.substring(1)
        }
        return pattern.substring(0, index) + " a" + pattern.substring(index)
    }
}
