/*
 * Renders the two-row top bar of the report screens in Jetpack Compose, and provides a date picker
 * tied to the app's timezone. Both header composables take their filter state from a
 * NewReportViewModel obtained through viewModel(). The first row holds a back arrow that finishes
 * the hosting Activity, the title, a timezone tag and action icons that pass the selected shops
 * and time range to ReportNavigator. The second row holds dropdown buttons labelled from the same
 * state, and their taps go back to the caller through the onClick lambdas. showDatePicker is
 * separate from the composables and returns the chosen day as a midnight timestamp through
 * onConfirm.
 */
package report.ui.view

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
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
import com.fensaren.talmero.ui.view.CommonTimezoneTag
import app.date.TimezoneDateManager
import app.report.route.ReportNavigator
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.dropdown.DropdownButton
import app.ext.clickableNoIndication
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.model.AttendanceReportPageFilterBarStateModel
import com.fensaren.phone_report.main_report.model.ReportFilterTimeType
import com.fensaren.phone_report.main_report.model.ReportPageFilterBarStateModel
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import dh.j0
import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.launch

/**
 * Header for the in-store report. The enabled flags only grey out the dropdowns. Whether the shop
 * dropdown appears at all is decided by filterState.isShowShopFilterButton, not by any parameter.
 */
@Composable
fun ReportPageHeaderView(
    shopFilterEnabled: Boolean,
    timeFilterEnabled: Boolean,
    isShowPrint: Boolean,
    isDividerVisible: Boolean,
    shopFilterOnClick: () -> Unit,
    timeFilterOnClick: () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // viewModel() with no key returns the instance held by the nearest ViewModelStoreOwner, so
    // this header reads the same filter state as any other composable under that owner that asks
    // for NewReportViewModel.
    val reportTopChartsViewModel: NewReportViewModel = viewModel()
    // Only the values read through .value (timezone offset, time type, visibility flags) are
    // Compose state that triggers recomposition; plain properties such as startTimeMillis are read
    // at the moment an icon is clicked.
    val filterState: ReportPageFilterBarStateModel = reportTopChartsViewModel.inStoreFilterState
    val context = LocalContext.current
    // Precondition: the composable must be hosted so that LocalContext is an Activity, because the
    // back arrow calls finish() on it and the cast throws otherwise.
    val activity = context as Activity

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .background(Color.White)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the back arrow, title and timezone tag take all width the action
            // icons leave, which pushes the icons to the right edge.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Modifier order matters here: the click area is applied before padding and size,
                // so the tappable region covers the full row height and the end padding.
                Image(
                    modifier = Modifier
                        .clickableNoIndication { activity.finish() }
                        .fillMaxHeight()
                        .padding(end = 4.dp)
                        .size(24.dp),
                    painter = painterResource(R.drawable.ic_common_back_gray),
                    contentDescription = null
                )

                Text(
                    modifier = Modifier,
                    text = stringResource(R.string.report_title),
                    style = AppTypography.titleTextStyle().copy(color = AppColors.colorPrimaryVariant)
                )

                // Shows the offset of the currently selected shop. Because it reads .value, the
                // tag updates whenever the view model changes that offset.
                CommonTimezoneTag(
                    filterState.currentShopTimezoneOffset.value
                )
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(28.dp),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
            ) {
                // The printer icon is left out of composition entirely when isShowPrint is false,
                // so the 28dp spacing collapses instead of leaving a gap.
                if (isShowPrint) {
                    Image(
                        painter = painterResource(R.drawable.ic_printer),
                        modifier = Modifier
                            .size(24.dp)
                            .clickableNoIndication {
                                reportTopChartsViewModel.trackSelectedShop()
                            },
                        contentDescription = null
                    )
                }

                Image(
                    painter = painterResource(R.drawable.ic_send_email),
                    modifier = Modifier
                        .size(24.dp)
                        .clickableNoIndication {
                            // Two ways of opening the email report: with specific shops selected,
                            // their ids go through j0 and are passed as shopIdsText; otherwise the
                            // supplier id of the loaded user is passed instead.
                            if (filterState.isSelectedShop()) {
                                ReportNavigator.openSendEmailReport(
                                    shopIdsText = filterState.selectedShopIdList.j0(),
                                    startTime = filterState.startTimeMillis,
                                    endTime = filterState.endTimeMillis
                                )
                            } else {
                                // The launch uses rememberCoroutineScope, which is cancelled when
                                // this header leaves composition, so the navigation is skipped if
                                // the screen goes away before loadUser returns.
                                coroutineScope.launch {
                                    val user = reportTopChartsViewModel.loadUser()
                                    // If loadUser yields null, or the user has no supplierId, an
                                    // empty string is passed on.
                                    val supplierId = user?.supplierId ?: ""
                                    ReportNavigator.openSendEmailReport(
                                        supplierId = supplierId,
                                        startTime = filterState.startTimeMillis,
                                        endTime = filterState.endTimeMillis
                                    )
                                }
                            }
                        },
                    contentDescription = null
                )

                Image(
                    painter = painterResource(R.drawable.ic_setting),
                    modifier = Modifier
                        .size(24.dp)
                        .clickableNoIndication {
                            // Opens the report settings screen and needs no filter state.
                            ReportNavigator.openReportSetting()
                        },
                    contentDescription = null
                )
            }
        }

        // Second row with the filters: 56dp high with 4dp top padding and top alignment, so the
        // dropdowns sit near the top and the hint text has room below.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(Color.White)
                .padding(start = 16.dp, top = 4.dp, end = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Relies on isSelectedShop() being true only when selectedShop is non-null; otherwise
            // the !! below throws. With no selection, the label is the all-shops text plus the
            // list size, for example "(3)" appended when shopDataList holds three shops.
            if (filterState.isShowShopFilterButton.value) {
                val shopButtonText = if (filterState.isSelectedShop()) {
                    filterState.selectedShop!!.name
                } else {
                    stringResource(R.string.report_all_shop) + "(${filterState.shopDataList.size})"
                }

                // Sharing weight(1f) with the time dropdown splits the row equally between the two
                // when the shop button is visible; otherwise the time dropdown takes the full
                // width.
                DropdownButton(
                    modifier = Modifier.weight(1f),
                    text = shopButtonText,
                    enabled = shopFilterEnabled,
                    onClick = shopFilterOnClick
                )
            }


            // Exhaustive over ReportFilterTimeType. The four preset types show a fixed string
            // resource, while Custom shows the cycle description itself as the main label.
            val text = when (filterState.selectedTimeType.value) {
                ReportFilterTimeType.Today -> stringResource(R.string.report_today_text)
                ReportFilterTimeType.Yesterday -> stringResource(R.string.report_yesterday_text)
                ReportFilterTimeType.Week -> stringResource(R.string.report_last_seven_days)
                ReportFilterTimeType.Month -> stringResource(R.string.report_natural_month)
                ReportFilterTimeType.Custom -> filterState.selectedTimeTypeCycleTimeDescription.value
            }
            // The hint wraps the same description in spaced parentheses, so a description D
            // becomes "( D )". A null hint is passed when the flag is off.
            val hint = if (filterState.isShowReportCycleTimeDescription.value) {
                "( ${filterState.selectedTimeTypeCycleTimeDescription.value} )"
            } else {
                null
            }

            DropdownButton(
                modifier = Modifier.weight(1f),
                text = text,
                hintText = hint,
                enabled = timeFilterEnabled,
                onClick = timeFilterOnClick
            )
        }

        // Callers that draw their own separator under the header can turn this 1dp divider off.
        if (isDividerVisible) {
            Divider(color = AppColors.colorGray, thickness = 1.dp)
        }
    }
}

/**
 * Header for the attendance report. It has the same layout as the in-store header, but without a
 * shop dropdown, print icon or settings icon, and its only action is sending email.
 */
@Composable
fun AttendanceReportPageHeaderView(
    timeFilterEnabled: Boolean,
    isDividerVisible: Boolean,
    timeFilterOnClick: () -> Unit,
) {
    val attendanceReportViewModel: NewReportViewModel = viewModel()
    // Uses the attendanceFilterState of the same view model class, so attendance filters are kept
    // apart from the in-store filters.
    val filterState: AttendanceReportPageFilterBarStateModel = attendanceReportViewModel.attendanceFilterState
    val context = LocalContext.current
    val activity = context as Activity

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .background(Color.White)
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Same back arrow as the in-store header, but with 12dp end padding instead of
                // 4dp, which widens the gap before the title.
                Image(
                    modifier = Modifier
                        .clickableNoIndication { activity.finish() }
                        .fillMaxHeight()
                        .padding(end = 12.dp)
                        .size(24.dp),
                    painter = painterResource(R.drawable.ic_common_back_gray),
                    contentDescription = null
                )

                Text(
                    modifier = Modifier,
                    text = stringResource(R.string.report_title),
                    style = AppTypography.titleTextStyle().copy(color = AppColors.colorPrimaryVariant)
                )

                CommonTimezoneTag(
                    filterState.currentShopTimezoneOffset.value
                )
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(28.dp),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_send_email),
                    modifier = Modifier
                        .size(24.dp)
                        .clickableNoIndication {
                            // Each selection list is copied into a new ArrayList, so the navigator
                            // gets snapshots that later changes to the filter state do not alter.
                            // Shops, roles and accounts are always passed together with the time
                            // range.
                            ReportNavigator.openSendEmailReport(
                                shopIds = ArrayList(filterState.selectedShopIdList),
                                roleIds = ArrayList(filterState.selectedRoleIdList),
                                accountIds = ArrayList(filterState.selectedAccountIdList),
                                startTime = filterState.startTimeMillis,
                                endTime = filterState.endTimeMillis
                            )
                        },
                    contentDescription = null
                )
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(Color.White)
                .padding(start = 16.dp, top = 4.dp, end = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Same label mapping as the in-store header. A change to ReportFilterTimeType or its
            // strings has to be made in both places.
            val text = when (filterState.selectedTimeType.value) {
                ReportFilterTimeType.Today -> stringResource(R.string.report_today_text)
                ReportFilterTimeType.Yesterday -> stringResource(R.string.report_yesterday_text)
                ReportFilterTimeType.Week -> stringResource(R.string.report_last_seven_days)
                ReportFilterTimeType.Month -> stringResource(R.string.report_natural_month)
                ReportFilterTimeType.Custom -> filterState.selectedTimeTypeCycleTimeDescription.value
            }
            val hint = if (filterState.isShowReportCycleTimeDescription.value) {
                "( ${filterState.selectedTimeTypeCycleTimeDescription.value} )"
            } else {
                null
            }

            DropdownButton(
                modifier = Modifier.weight(1f),
                text = text,
                hintText = hint,
                enabled = timeFilterEnabled,
                onClick = timeFilterOnClick
            )
        }

        if (isDividerVisible) {
            Divider(color = AppColors.colorGray, thickness = 1.dp)
        }
    }
}

/**
 * Opens a DatePickerDialog whose days are computed in TimezoneDateManager's timezone, not the
 * device's. maxDate is required, and minDate falls back to a bound before today.
 */
internal fun showDatePicker(
    context: Context,
    minDate: Long? = null,
    maxDate: Long,
    onConfirm: (Long) -> Unit
) {
    // Today at 00:00:00.000 in the app timezone. It serves as the dialog's initial date and as the
    // base of the fallback minimum.
    val calendar = Calendar.getInstance().apply {
        timeZone = TimeZone.getTimeZone(TimezoneDateManager.instance.timezoneId)

        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    val year = calendar.get(Calendar.YEAR)
    // Calendar.MONTH is zero-based and DatePickerDialog expects the same, so the value is passed
    // through without adjustment.
    val month = calendar.get(Calendar.MONTH)
    val day = calendar.get(Calendar.DAY_OF_MONTH)

    val datePicker = DatePickerDialog(
        context,
        { _, selectedYear, selectedMonth, selectedDay ->
            val selectedDate =
                Calendar.getInstance()
                    .apply {
                        // The timezone is set before the fields, so the chosen year, month and day
                        // are read as a day in the app timezone. Picking 5 March yields the
                        // millisecond of 00:00 on 5 March in that zone, whatever the device zone
                        // is.
                        timeZone = TimeZone.getTimeZone(TimezoneDateManager.instance.timezoneId)

                        set(Calendar.YEAR, selectedYear)
                        set(Calendar.MONTH, selectedMonth)
                        set(Calendar.DAY_OF_MONTH, selectedDay)

                        set(Calendar.HOUR_OF_DAY, 0)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                    }.timeInMillis

            // onConfirm runs only when the user confirms a date; cancelling the dialog calls
            // nothing.
            onConfirm.invoke(selectedDate)
        }, year, month, day
    )

    datePicker.datePicker.maxDate = maxDate

    // Without a given minimum, allow up to 365 days before today
    val minDateResult = minDate
        ?: (calendar.timeInMillis - 31536000000L)
    // The fallback is measured from today's midnight in the app timezone, not from the current
    // instant, so the earliest selectable day does not shift during the day.
    datePicker.datePicker.minDate = minDateResult

    // show() must come last so the dialog opens with both bounds already applied.
    datePicker.show()
}
