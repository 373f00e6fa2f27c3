/*
 * Builds the contents of two bottom option sheets for report filters: a list of filter items with
 * an optional "all" entry, and a fixed list of time ranges. Both wrap their rows in
 * CommonOptionSheetContentView, which receives the cancel callback. Selection comes in from the
 * caller as an index or a time type, and every tap is reported back through a callback, so the
 * caller owns the state and must pass the new selection back in.
 */
package report.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonOptionSheetItemView
import com.fensaren.talmero.ui.view.CommonOptionSheetContentView
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.model.FilterBarItemModel
import com.fensaren.phone_report.main_report.model.ReportFilterTimeStateModel
import com.fensaren.phone_report.main_report.model.ReportFilterTimeType

private val rowHeight = 74.dp

/**
 * Exposes the 74 dp row height to other code, for example to work out a maxHeight as a multiple of
 * rows.
 */
fun getRowHeight(): Dp {
    return rowHeight
}

/**
 * A selectedIndex of -1 highlights the "all" row, and 0 to size-1 highlights one option. Any other
 * value highlights nothing. If onAllClick is null, tapping "all" does nothing.
 */
@Composable
fun ReportFilterSheetListView(
    title: String = stringResource(R.string.report_all_shop),
    showAllOption: Boolean = true,
    maxHeight: Dp? = null,
    optionList: List<FilterBarItemModel>,
    selectedIndex: Int,
    cancelOnClick: () -> Unit,
    onAllClick: (() -> Unit)? = null,
    itemOnClick: (Int) -> Unit,
) {
    CommonOptionSheetContentView(cancelOnClick = cancelOnClick) {
        // The "all" entry stays above the scrollable option list
        if (showAllOption) CommonOptionSheetItemView(
            title = title,
            subtitle = null,
            selected = selectedIndex == -1,
            onClick = onAllClick ?: {}
        )

        // Without maxHeight the column scrolls but is not capped, so it grows as far as the parent
        // allows. With maxHeight, heightIn caps it, and only the rows beyond the cap need
        // scrolling.
        val modifier = if (maxHeight == null) {
            Modifier.fillMaxWidth().verticalScroll(rememberScrollState())
        } else {
            Modifier.fillMaxWidth()
                .heightIn(max = maxHeight)
                .verticalScroll(rememberScrollState())
        }
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // The index passed to itemOnClick is the position in optionList, which is the same
            // scale selectedIndex uses.
            optionList.forEachIndexed { index, model ->
                CommonOptionSheetItemView(
                    title = model.name,
                    subtitle = model.description,
                    selected = selectedIndex == index
                ) {
                    itemOnClick.invoke(index)
                }
            }
        }
    }
}

@Composable
fun ReportFilterSheetTimeListView(
    timeStateModel: ReportFilterTimeStateModel,
    cancelOnClick: () -> Unit,
    todayOnClick: () -> Unit,
    yesterdayOnClick: () -> Unit,
    weekOnClick: () -> Unit,
    monthOnClick: () -> Unit,
    selectTimeOnClick: () -> Unit,
) {

    // The type is read once, and each preset row compares against it, so at most one of the four
    // presets is highlighted.
    val type = timeStateModel.selectedTimeType.value
    CommonOptionSheetContentView(cancelOnClick = cancelOnClick) {

        CommonOptionSheetItemView(
            title = stringResource(R.string.report_today_text),
            subtitle = "( ${timeStateModel.getCycleTimeDescription(ReportFilterTimeType.Today)} )",
            selected = type == ReportFilterTimeType.Today,
            onClick = todayOnClick
        )
        CommonOptionSheetItemView(
            title = stringResource(R.string.report_yesterday_text),
            subtitle = "( ${timeStateModel.getCycleTimeDescription(ReportFilterTimeType.Yesterday)} )",
            selected = type == ReportFilterTimeType.Yesterday,
            onClick = yesterdayOnClick
        )

        CommonOptionSheetItemView(
            title = stringResource(R.string.report_last_seven_days),
            subtitle = "( ${timeStateModel.getCycleTimeDescription(ReportFilterTimeType.Week)} )",
            selected = type == ReportFilterTimeType.Week,
            onClick = weekOnClick
        )

        CommonOptionSheetItemView(
            title = stringResource(R.string.report_natural_month),
            subtitle = "( ${timeStateModel.getCycleTimeDescription(ReportFilterTimeType.Month)} )",
            selected = type == ReportFilterTimeType.Month,
            onClick = monthOnClick
        )

        // This row is never shown as selected, whatever the current type is. It only forwards the
        // tap.
        CommonOptionSheetItemView(
            title = stringResource(R.string.report_select_time),
            subtitle = null,
            selected = false
        ) {
            selectTimeOnClick.invoke()
        }
    }
}
