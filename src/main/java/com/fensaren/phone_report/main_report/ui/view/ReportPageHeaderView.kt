/*
 * Builds the two header bars of the report screens in Jetpack Compose. Each bar has a title row
 * with back, timezone tag and action icons, a filter row of dropdown buttons, and an optional
 * divider. Both composables take their filter state from the NewReportViewModel that viewModel()
 * returns: the in-store header reads inStoreFilterBar and the attendance header reads
 * attendanceFilterBar. Clicks go through small private helpers that finish the hosting Activity,
 * forward to the caller's callbacks, or open the report print, e-mail and settings screens (ReportNavigator).
 * showDatePicker stands on its own: it opens a platform date dialog in the TimezoneDateManager
 * zone and returns start-of-day millis through onDateSet.
 */
package com.fensaren.phone_report.main_report.ui.view

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.widget.DatePicker
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.report.route.ReportNavigator
import app.common.util.TimezoneDateManager
import app.ext.clickableNoIndication
import app.ui.dropdown.DropdownButton
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.ui.view.CommonTimezoneTag
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.model.AttendanceReportPageFilterBarStateModel
import com.fensaren.phone_report.main_report.model.ReportFilterTimeType
import com.fensaren.phone_report.main_report.model.ReportPageFilterBarStateModel
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * showShopFilter and showTimeFilter only set each dropdown's showBg highlight. Whether the shop
 * dropdown appears at all depends on filterBar.isShowShopFilterButton. showPrinter controls the
 * printer icon and showDivider controls the bottom divider.
 */
@Composable
fun ReportPageHeaderView(
    showShopFilter: Boolean,
    showTimeFilter: Boolean,
    showPrinter: Boolean,
    showDivider: Boolean,
    shopFilterOnClick: () -> Unit,
    timeFilterOnClick: () -> Unit
) {
    // The scope is tied to this composition and is used only by sendReport. A user lookup still
    // pending when the header leaves composition is cancelled with the scope, so that search event
    // is not tracked.
    val coroutineScope = rememberCoroutineScope()
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so this header
    // shares filter state with other composables under the same owner.
    val reportVm: NewReportViewModel = viewModel()
    val filterBar = reportVm.inStoreFilterBar

    // The header must be hosted in a context that is itself an Activity, or this cast throws; the
    // back button needs it to call finish().
    val context = LocalContext.current as Activity

    Column(modifier = Modifier.fillMaxWidth()) {
        // The left group has weight(1f), so it takes all spare width and pushes the action icons
        // to the right edge of this 52dp row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .background(Color.White)
                .padding(horizontal = 16.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Left side - Back button and title
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_common_back_gray),
                    contentDescription = null,
                    modifier = Modifier
                        .clickableNoIndication {
                            // Closes the whole hosting Activity rather than popping a navigation
                            // destination.
                            finishReportActivity(context)
                        }
                        .fillMaxHeight()
                        .padding(end = 4.dp)
                        .size(24.dp)
                )
                Text(
                    text = stringResource(R.string.report_title),
                    style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
                )
                // The tag shows the selected shop's timezone offset, the same zone the time filter
                // descriptions refer to.
                CommonTimezoneTag(offset = filterBar.currentShopTimezoneOffset.value)
            }

            // Right side - Action buttons
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(28.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Printer button - conditionally shown
                if (showPrinter) {
                    Image(
                        painter = painterResource(R.drawable.ic_printer),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .clickableNoIndication {
                                // The printer icon opens the report print screen for the selected shop and range.
                                printReport(reportVm)
                            }
                    )
                }
                Image(
                    painter = painterResource(R.drawable.ic_send_email),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .clickableNoIndication {
                            // Opens the report e-mail screen for the current shop and time range; see sendReport.
                            sendReport(filterBar, coroutineScope, reportVm)
                        }
                )
                Image(
                    painter = painterResource(R.drawable.ic_setting),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .clickableNoIndication {
                            // Opens the report settings screen.
                            openSettings()
                        }
                )
            }
        }

        // Filters row
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(Color.White)
                    .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Shop filter - conditionally shown within the filter row
                if (filterBar.isShowShopFilterButton.value) {
                    // When isSelectedShop is true, selectedShop is force-unwrapped, so those two
                    // fields must agree or this throws. Otherwise the label counts the loaded
                    // shops, e.g. three shops give the all-shops text followed by "(3)".
                    val shopFilterButtonTitle = if (filterBar.isSelectedShop()) {
                        filterBar.getSelectedShop()!!.name
                    } else {
                        stringResource(R.string.report_all_shop) + "(" + filterBar.shopDataList.size + ")"
                    }
                    // The button shares the row equally with the time dropdown because both use
                    // weight(1f); without the shop button the time dropdown fills the row.
                    DropdownButton(
                        modifier = Modifier.weight(1f),
                        text = shopFilterButtonTitle,
                        isExpanded = showShopFilter,
                        onClick = {
                            invokeShopFilterClick(shopFilterOnClick)
                        }
                    )
                }

                // Time filter button

                val timeFilterDateDesc = when (filterBar.selectedTimeType.value) {
                    ReportFilterTimeType.Today -> stringResource(R.string.report_today_text)
                    ReportFilterTimeType.Yesterday -> stringResource(R.string.report_yesterday_text)
                    ReportFilterTimeType.Week -> stringResource(R.string.report_last_seven_days)
                    ReportFilterTimeType.Month -> stringResource(R.string.report_natural_month)
                    // For Custom, the cycle description itself is the title, so if the description
                    // flag is also on, the same text appears again in parentheses below.
                    ReportFilterTimeType.Custom -> filterBar.selectedTimeTypeCycleTimeDescription.value
                }
                // The description is wrapped with spaced parentheses, e.g. "X" becomes "( X )";
                // null tells DropdownButton to show no second line.
                val timeFilterTimeDesc = if (filterBar.isShowReportCycleTimeDescription.value) {
                    "( " + filterBar.selectedTimeTypeCycleTimeDescription.value + " )"
                } else {
                    null
                }

                DropdownButton(
                    modifier = Modifier.weight(1f),
                    text = timeFilterDateDesc,
                    subText = timeFilterTimeDesc,
                    isExpanded = showTimeFilter,
                    onClick = {
                        invokeTimeFilterClick(timeFilterOnClick)
                    }
                )
            }

        // Bottom Divider - conditionally shown
        if (showDivider) {
            Divider(
                color = AppColors.colorGray,
                thickness = 1.dp
            )
        }
    }
}

private fun finishReportActivity(context: Activity) {
    context.finish()
}

private fun printReport(reportVm: NewReportViewModel) {
    reportVm.reportShopSelection()
}

/**
 * Picks the e-mail report's dimension by shop selection. With a shop selected, the e-mail screen opens at
 * once with the first selected shop id. With no shop selected, a coroutine loads the user and
 * opens it by supplier id instead. In that branch the start and end times are read only after
 * loadUser returns, so they reflect the filter at that moment, not at the click.
 */
private fun sendReport(
    filterBar: ReportPageFilterBarStateModel,
    coroutineScope: CoroutineScope,
    reportVm: NewReportViewModel
) {
    if (filterBar.isSelectedShop()) {
        // Empty when the id list is empty.
        val shopId = filterBar.selectedShopIdList.firstOrNull()
        ReportNavigator.openSendEmailReport(
            startTime = filterBar.startTimeMillis,
            endTime = filterBar.endTimeMillis,
            shopId = shopId.orEmpty()
        )
    } else {
        coroutineScope.launch {
            // Not select any shop
            val user = reportVm.loadCurrentUser()
            // A missing user or supplier id falls back to an empty string, so the event is still
            // sent.
            val supplerId = user?.supplierId ?: ""
            ReportNavigator.openSendEmailReport(
                startTime = filterBar.startTimeMillis,
                endTime = filterBar.endTimeMillis,
                supplierId = supplerId
            )
        }
    }
}

private fun openSettings() {
    ReportNavigator.openReportSetting()
}

/**
 * Forwards the tap unchanged; the caller decides what the shop filter click opens.
 */
private fun invokeShopFilterClick(shopFilterOnClick: () -> Unit) {
    shopFilterOnClick.invoke()
}

private fun invokeTimeFilterClick(timeFilterOnClick: () -> Unit) {
    timeFilterOnClick.invoke()
}

/**
 * Has the same layout as ReportPageHeaderView but reads attendanceFilterBar and has no shop
 * filter, printer or settings icons. Its only action records the attendance search, which is
 * tracked synchronously, so no coroutine scope is needed.
 */
@Composable
fun AttendanceReportPageHeaderView(
    showTimeFilter: Boolean,
    showDivider: Boolean,
    timeFilterOnClick: () -> Unit
) {

    val reportVm: NewReportViewModel = viewModel()
    val filterBar = reportVm.attendanceFilterBar

    val context = LocalContext.current as Activity

    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .background(Color.White)
                .padding(horizontal = 16.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_common_back_gray),
                    contentDescription = null,
                    modifier = Modifier
                        .clickableNoIndication {
                            // Like the in-store header, this closes the whole hosting Activity.
                            finishActivity(context)
                        }
                        .fillMaxHeight()
                        .padding(end = 12.dp)
                        .size(24.dp)
                )
                Text(
                    text = stringResource(R.string.report_title),
                    style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
                )
                CommonTimezoneTag(offset = filterBar.currentShopTimezoneOffset.value)
            }

            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(28.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_send_email),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .clickableNoIndication {
                            // Sends the currently selected accounts, shops, roles and time range
                            // as one analytics event.
                            submitAttendanceSearch(filterBar)
                        }
                )
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(Color.White)
                .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Time filter button
            val timeFilterDateDesc = when (filterBar.selectedTimeType.value) {
                ReportFilterTimeType.Today -> stringResource(R.string.report_today_text)
                ReportFilterTimeType.Yesterday -> stringResource(R.string.report_yesterday_text)
                ReportFilterTimeType.Week -> stringResource(R.string.report_last_seven_days)
                ReportFilterTimeType.Month -> stringResource(R.string.report_natural_month)
                ReportFilterTimeType.Custom -> filterBar.selectedTimeTypeCycleTimeDescription.value
            }
            val timeFilterTimeDesc = if (filterBar.isShowReportCycleTimeDescription.value) {
                "( " + filterBar.selectedTimeTypeCycleTimeDescription.value + " )"
            } else {
                null
            }

            DropdownButton(
                modifier = Modifier.weight(1f),
                text = timeFilterDateDesc,
                subText = timeFilterTimeDesc,
                isExpanded = showTimeFilter,
                onClick = {
                    invokeCallback(timeFilterOnClick)
                }
            )
        }

        if (showDivider) {
            Divider(
                color = AppColors.colorGray,
                thickness = 1.dp
            )
        }
    }
}

private fun finishActivity(context: Activity) {
    context.finish()
}

/**
 * Each selected id list is copied into a new ArrayList, so the e-mail screen gets a snapshot that later
 * filter edits cannot change.
 */
private fun submitAttendanceSearch(filterBar: AttendanceReportPageFilterBarStateModel) {
    ReportNavigator.openSendEmailReport(
        staffIds = ArrayList(filterBar.selectedAccountIdList),
        shopIds = ArrayList(filterBar.selectedShopIdList),
        roleIds = ArrayList(filterBar.selectedRoleIdList),
        startTime =  filterBar.startTimeMillis,
        endTime = filterBar.endTimeMillis
    )
}

/**
 * Forwards the tap unchanged; the caller opens the time filter.
 */
private fun invokeCallback(timeFilterOnClick: () -> Unit) {
    timeFilterOnClick.invoke()
}

/**
 * Turns the picker's year, zero-based month and day into the epoch millis of 00:00:00.000 on that
 * day. The zone is set before the fields, so the date is read in the TimezoneDateManager zone, not
 * the device zone. For example, picking 5 March arrives as month 2 and returns midnight of 5 March
 * in that zone.
 */
private fun onDateSet(
    onConfirm: ((Long) -> Unit),
    view: DatePicker,
    year: Int,
    month: Int,
    dayOfMonth: Int
) {
    val calendar = Calendar.getInstance()
    calendar.timeZone = TimeZone.getTimeZone(TimezoneDateManager.getTimezoneId())
    calendar.set(Calendar.YEAR, year)
    calendar.set(Calendar.MONTH, month)
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
    // Set time to start of day
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    // Only midnight values are ever passed on; callers that need the end of the day must add to it
    // themselves.
    onConfirm.invoke(calendar.timeInMillis)
}

/**
 * Opens the dialog on today's date in the configured zone. maxDate is required. When minDate is
 * null, the lower bound defaults to 365 days before today's midnight.
 */
fun showDatePicker(
    context: Context,
    minDate: Long? = null,
    maxDate: Long,
    onConfirm: ((Long) -> Unit),
) {
    val calendar = Calendar.getInstance()
    calendar.timeZone = TimeZone.getTimeZone(TimezoneDateManager.getTimezoneId())

    // Truncating to midnight does not change the initial year, month and day. It only anchors the
    // default lower bound to the start of a day.
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)

    val year = calendar.get(Calendar.YEAR)
    val month = calendar.get(Calendar.MONTH)
    val day = calendar.get(Calendar.DAY_OF_MONTH)

    // The callback passes the user's picked values, not the initial ones.
    val datePickerDialog = DatePickerDialog(
        context,
        { view, pickedYear, monthOfYear, dayOfMonth ->
            onDateSet(onConfirm, view, pickedYear, monthOfYear, dayOfMonth)
        }, year, month, day
    )
    datePickerDialog.datePicker.maxDate = maxDate
    // !== against null is a plain null check here, since a reference comparison with null cannot
    // differ from !=.
    if (minDate !== null) {
        datePickerDialog.datePicker.minDate = minDate
    } else {
        // 365*24*60*60 is 31,536,000 and fits in Int; multiplying by 1000L makes the result Long,
        // 31,536,000,000 ms. That is exactly 365 days, so a span that crosses 29 February reaches
        // one calendar day less far back.
        val minDateValue = calendar.timeInMillis - (365 * 24 * 60 * 60 * 1000L) // 1年前
        datePickerDialog.datePicker.minDate = minDateValue

    }

    // The dialog holds no reference back to this function; each call creates and shows a new
    // dialog.
    datePickerDialog.show()
}
