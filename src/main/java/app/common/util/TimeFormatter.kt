/*
 * Turns a count of minutes into localized text with day, hour and minute units taken from string
 * resources. `formatMinutes` chooses the form by size, handing counts under a day to
 * `formatHoursMinutes` and larger ones to `formatDuration`. With abbreviation on, the singular and
 * plural labels for each unit become the same short string.
 */
package app.common.util

import com.blankj.utilcode.util.StringUtils
import com.fensaren.talmero.R

/**
 * 时间格式化工具类
 */
object TimeFormatter {

    /**
     * 分钟转换为天+小时或分钟
     * @param time 分钟数
     * @param isUnitAbbreviation 是否单位缩写
     */
    fun formatDuration(time: Long, isUnitAbbreviation: Boolean): String {
        // 1500 minutes splits into 1 day, 1 hour and 0 minutes, since 1500 / 1440 is 1 and the
        // remainder 60 is one hour.
        val day = time / (24 * 60)
        val hour = time % (24 * 60) / 60
        val minute = time % (24 * 60) % 60
        var days = StringUtils.getString(R.string.days)
        var day1 = StringUtils.getString(R.string.day)
        var hours = StringUtils.getString(R.string.hours)
        var hour1 = StringUtils.getString(R.string.hour)
        var minutes1 = StringUtils.getString(R.string.minutes)
        var minute1 = StringUtils.getString(R.string.minute)

        if (isUnitAbbreviation) {
            days = StringUtils.getString(R.string.days_D)
            day1 = days
            hours = StringUtils.getString(R.string.hours_H)
            hour1 = hours
            minutes1 = StringUtils.getString(R.string.minutes_M)
            minute1 = minutes1
        }

        // Only the hours or the minutes follow the days, never both: 2 days, 3 hours and 5 minutes
        // reads "2 days 3 hours", and 2 days with 0 hours and 5 minutes reads "2 days 5 minutes".
        // A count of 0 or 1 takes the singular label.
        return if (day > 1) {
            "$day $days" + if (hour != 0L) {
                " $hour ${if (hour <= 1) hour1 else hours}"
            } else if (minute <= 1) {
                " $minute $minute1"
            } else {
                " $minute $minutes1"
            }
        } else {
            "$day $day1 " + if (hour != 0L) {
                "$hour ${if (hour <= 1) hour1 else hours}"
            } else if (minute <= 1) {
                "$minute $minute1"
            } else {
                "$minute $minutes1"
            }
        }
    }

    /**
     * 分钟转换为小时+分钟
     * @param time 分钟数
     * @param isUnitAbbreviation 是否单位缩写
     */
    fun formatHoursMinutes(time: Long, isUnitAbbreviation: Boolean): String {
        // The minutes are always printed, even when 0, so 60 gives "1 hour 0 minute", because 0
        // takes the singular label.
        val hours = time / 60
        val minute = time % 60
        var hoursStr = StringUtils.getString(R.string.hours)
        var hour1 = StringUtils.getString(R.string.hour)
        var minutes1 = StringUtils.getString(R.string.minutes)
        var minute1 = StringUtils.getString(R.string.minute)

        if (isUnitAbbreviation) {
            hoursStr = StringUtils.getString(R.string.hours_H)
            hour1 = hoursStr
            minutes1 = StringUtils.getString(R.string.minutes_M)
            minute1 = minutes1
        }

        // Hours above 1 take the plural label; 0 or 1 takes the singular.
        return if (hours > 1) {
            "$hours $hoursStr $minute ${if (minute <= 1) minute1 else minutes1}"
        } else {
            "$hours $hour1 $minute ${if (minute <= 1) minute1 else minutes1}"
        }
    }

    /**
     * 分钟格式化
     * @param time 分钟数
     * @param isUnitAbbreviation 是否单位缩写
     */
    fun formatMinutes(time: Long, isUnitAbbreviation: Boolean = false): String {
        var minutesStr = StringUtils.getString(R.string.minutes)
        var minute1 = StringUtils.getString(R.string.minute)

        if (isUnitAbbreviation) {
            minutesStr = StringUtils.getString(R.string.minutes_M)
            minute1 = minutesStr
        }

        return when {
            // Counts below 1 take the singular label, and this branch also catches negative input.
            time < 60 -> {
                "$time ${if (time <= 1) minute1 else minutesStr}"
            }
            // 60 to 1439 minutes are shown as hours and minutes, and 1440 and above go to the day
            // form, so `formatDuration` receives at least one day from here.
            time < (24 * 60) -> {
                formatHoursMinutes(time, isUnitAbbreviation)
            }
            else -> {
                formatDuration(time, isUnitAbbreviation)
            }
        }
    }
}
