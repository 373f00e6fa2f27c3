/*
 * Works out the time range a report covers, where a business day starts at a configurable cycle
 * time rather than at midnight. setReportCycleTime records when the setting was fetched and the
 * cycle offset from midnight, and selectTimeType picks Today, Yesterday, Week, Month or Custom.
 * Both then recompute startTimeMillis and endTimeMillis and refresh the Compose description state.
 * Ranges are stored as midnight-aligned dates in the TimezoneDateManager zone, and the cycle
 * offset is added only when the displayed text is built. Whether "today" still means yesterday's
 * date depends on comparing the fetch time with today's cycle time.
 */
package com.fensaren.phone_report.main_report.model

import android.annotation.SuppressLint
import androidx.compose.runtime.mutableStateOf
import app.common.util.TimezoneDateManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import kotlin.jvm.Transient

open class ReportFilterTimeStateModel {
    /**
     * Compose state read by the UI; change it through selectTimeType so the range and description
     * are recomputed with it.
     */
    @Transient
    var selectedTimeType = mutableStateOf(ReportFilterTimeType.Today)

    @Transient
    val selectedTimeTypeCycleTimeDescription = mutableStateOf("")

    /**
     * 當次獲取報表資訊的時間
     * 有的天數是往前推算的話就需要事先記錄當前的日期
     */
    private var gotReportSettingTimeMillis: Long = 0L

    /**
     * 日結帳時間
     */
    private var todayCycleTimeMillis = 0L

    /**
     * 一天的資料與往前一天資料中間的間隔毫秒（如果沒有設置日結則為0)
     */
    var cycleTimeMillis: Long = 0L

    /**
     * 自訂時間範圍 ( Startdate - Enddate )(選擇時間用而已)
     */
    private var customStartTimeMillis: Long = 0L

    /**
     * 自訂時間範圍 ( Startdate - Enddate )(選擇時間用而已)
     */
    private var customEndTimeMillis: Long = 0L

    /**
     * Inclusive range in milliseconds, aligned to midnight and without the cycle offset; every
     * selectTimeType and setReportCycleTime call rewrites it.
     */
    var startTimeMillis = 0L
    var endTimeMillis = 0L

    /**
     * Days back from now that the selected range reaches, plus one when the fetch came before
     * today's cycle time; for example, Week fetched at 02:00 with a 04:00 cycle gives 1 + 7 = 8.
     */
    val beforeDays: Int
        get() {
            val hasBeforeDay = if (isInTodayCycleTime) {
                0
            } else {
                1
            }
            return hasBeforeDay + when (selectedTimeType.value) {
                ReportFilterTimeType.Yesterday -> 1
                ReportFilterTimeType.Week -> 7
                ReportFilterTimeType.Month -> 30
                else -> 0
            }
    }

    fun selectTimeType(
        timeType: ReportFilterTimeType,
        customStartTimeMillis: Long? = null,
        customEndTimeMillis: Long? = null
    ) {
        selectedTimeType.value = timeType
        // Null bounds are stored as 0 so a later setReportCycleTime can rebuild a Custom range
        // from them.
        this.customStartTimeMillis = customStartTimeMillis ?: 0L
        this.customEndTimeMillis = customEndTimeMillis ?: 0L

        calculateAndSetStartEndTime(timeType, customStartTimeMillis, customEndTimeMillis)
        updateSelectedTimeTypeCycleTimeDescription()
    }

    @SuppressLint("SimpleDateFormat")
    fun setReportCycleTime(cycleTime: String?) {
        // A null or blank cycle time means the business day starts at midnight, which gives a
        // cycleTimeMillis of 0.
        val cycleTimeSafe = if (cycleTime.isNullOrBlank()) {
            "00:00"
        } else {
            cycleTime
        }
        // Both this and todayCycleTimeMillis must be set before the recompute below, because
        // isInTodayCycleTime compares them.
        gotReportSettingTimeMillis = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        val timezoneDateManager = TimezoneDateManager
        calendar.timeZone = TimeZone.getTimeZone(timezoneDateManager.getTimezoneId())
        val todayDate = timezoneDateManager.formatTime(calendar.time.time, "yyyy-MM-dd")
        val todayStartTime = timezoneDateManager.parseTimeMillis(todayDate, "yyyy-MM-dd")
        todayCycleTimeMillis = timezoneDateManager.parseTimeMillis(
            "$todayDate $cycleTimeSafe",
            "yyyy-MM-dd HH:mm"
        )
        // Offset of the cycle time from midnight, e.g. "04:00" gives 4 × 3,600,000 = 14,400,000
        // ms.
        cycleTimeMillis = todayCycleTimeMillis - todayStartTime

        // Reapplies the stored selection so the range follows the new cycle time.
        calculateAndSetStartEndTime(selectedTimeType.value, customStartTimeMillis, customEndTimeMillis)
        updateSelectedTimeTypeCycleTimeDescription()
    }

    @SuppressLint("SimpleDateFormat")
    open fun updateSelectedTimeTypeCycleTimeDescription() {
        selectedTimeTypeCycleTimeDescription.value = getCycleTimeDescription(
            timeType = selectedTimeType.value,
            customStartTimeMillis = customStartTimeMillis,
            customEndTimeMillis = customEndTimeMillis
        )
    }

    /**
     * Builds "start~end" text for any time type without changing stored state, shifting both ends
     * by cycleTimeMillis. With a 04:00 cycle, Today on 03-15 gives 03-15 00:00 + 4 h = "03-15
     * 04:00" and 23:59:59.999 + 1 ms + 4 h = "03-16 04:00".
     */
    @SuppressLint("SimpleDateFormat")
    fun getCycleTimeDescription(
        timeType: ReportFilterTimeType,
        customStartTimeMillis: Long? = null,
        customEndTimeMillis: Long? = null,
        dateFormat: SimpleDateFormat = TimezoneDateManager.createDateFormat("MM-dd HH:mm")
    ): String {
        val dateRange = calculateStartEndTime(timeType, customStartTimeMillis, customEndTimeMillis)
        val uiStartText = dateFormat.format(dateRange.startTime + cycleTimeMillis)

        val cal: Calendar = Calendar.getInstance().apply {
            timeZone = TimeZone.getTimeZone(TimezoneDateManager.getTimezoneId())
            timeInMillis = dateRange.endTime
            // Undoes the -1 ms of the inclusive end so the text shows the exclusive boundary on a
            // whole minute.
            add(Calendar.MILLISECOND, 1)
        }
        val uiEndText = dateFormat.format(cal.timeInMillis + cycleTimeMillis)

        return "$uiStartText~$uiEndText"
    }

    private fun calculateAndSetStartEndTime(
        timeType: ReportFilterTimeType,
        customStartTimeMillis: Long? = null,
        customEndTimeMillis: Long? = null
    ) {
        val dateRange = calculateStartEndTime(timeType, customStartTimeMillis, customEndTimeMillis)
        startTimeMillis = dateRange.startTime
        endTimeMillis = dateRange.endTime
    }

    /**
     * Maps a time type to an inclusive, midnight-aligned range; the fixed types count from
     * getToadyDateByCycleTime, and Month is always 30 days rather than a calendar month.
     */
    private fun calculateStartEndTime(
        timeType: ReportFilterTimeType,
        customStartTimeMillis: Long? = null,
        customEndTimeMillis: Long? = null

    ): StartEndTimeModel {
        return when(timeType){
            ReportFilterTimeType.Today -> {
                val startTime: Long = getToadyDateByCycleTime().timeInMillis
                // A second Calendar is fetched because add mutates it in place and startTime must
                // keep the unshifted value.
                val toadyDateByCycleTime = getToadyDateByCycleTime()
                toadyDateByCycleTime.add(Calendar.DATE, 1)
                // The end falls one millisecond before the next day's midnight, which keeps the
                // range inclusive.
                toadyDateByCycleTime.add(Calendar.MILLISECOND, -1)
                val endTime = toadyDateByCycleTime.timeInMillis
                StartEndTimeModel(
                    startTime = startTime,
                    endTime = endTime
                )
            }
            ReportFilterTimeType.Yesterday -> {
                calculateBeforeTodayStartEndTime(1)
            }
            ReportFilterTimeType.Week -> {
                calculateBeforeTodayStartEndTime(7)
            }
            ReportFilterTimeType.Month -> {
                calculateBeforeTodayStartEndTime(30)
            }
            ReportFilterTimeType.Custom -> {
                // The custom start is used as given, while the end date is pushed to the last
                // millisecond of that day; a null end becomes 0 before this extension.
                val startTime = customStartTimeMillis ?: 0L

                val endCal: Calendar = Calendar.getInstance()
                endCal.timeZone = TimeZone.getTimeZone(TimezoneDateManager.getTimezoneId())
                endCal.timeInMillis = customEndTimeMillis ?: 0L
                endCal.add(Calendar.DATE, 1)
                endCal.add(Calendar.MILLISECOND, -1)
                val endTime = endCal.timeInMillis

                StartEndTimeModel(
                    startTime = startTime,
                    endTime = endTime
                )
            }
        }
    }

    /**
     * Covers the beforeDays whole days that end just before the current business day, so Yesterday
     * never includes today.
     */
    private fun calculateBeforeTodayStartEndTime(beforeDays: Int): StartEndTimeModel {
        val toadyDateByCycleTime = getToadyDateByCycleTime()
        toadyDateByCycleTime.add(Calendar.DATE, -beforeDays)
        val startTime = toadyDateByCycleTime.timeInMillis

        val toadyDateByCycleTime1 = getToadyDateByCycleTime()
        toadyDateByCycleTime1.add(Calendar.MILLISECOND, -1)
        val endTime = toadyDateByCycleTime1.timeInMillis
        return StartEndTimeModel(
            startTime = startTime,
            endTime = endTime
        )
    }

    /**
     * Date範圍是依照當前時間是否超過日結時間而定的，所以需要做歸整
     */
    fun getDatePickerMaxDate(): Long {
        // Latest date the picker may offer: the day before the current business day.
        val toadyDateByCycleTime = getToadyDateByCycleTime()
        toadyDateByCycleTime.add(Calendar.DATE, -1)
        return toadyDateByCycleTime.timeInMillis
    }

    private val isInTodayCycleTime: Boolean
        /**
         * True when the setting was fetched at or after today's cycle time; before
         * setReportCycleTime runs, both fields are 0, so it is true.
         */
        private get() = gotReportSettingTimeMillis >= todayCycleTimeMillis

    /**
     * 今天開始的時間
     */
    @SuppressLint("SimpleDateFormat")
    fun getToadyDateByCycleTime(): Calendar {
        // The date comes from the current clock, while the check below uses the stored fetch time.
        val toadyDateByCycleTime = Calendar.getInstance()
        toadyDateByCycleTime.timeZone = TimeZone.getTimeZone(TimezoneDateManager.getTimezoneId())
        toadyDateByCycleTime.set(Calendar.HOUR_OF_DAY, 0)
        toadyDateByCycleTime.set(Calendar.MINUTE, 0)
        toadyDateByCycleTime.set(Calendar.SECOND, 0)
        toadyDateByCycleTime.set(Calendar.MILLISECOND, 0)
        // Before the cycle time the business day still belongs to yesterday, so 02:00 with a 04:00
        // cycle yields yesterday's midnight.
        if (!isInTodayCycleTime) {
            toadyDateByCycleTime.add(Calendar.DATE, -1)
        }
        return toadyDateByCycleTime
    }
}
