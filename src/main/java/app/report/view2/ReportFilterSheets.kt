package app.report.view2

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
import com.fensaren.talmero.ui.view.CommonOptionSheetContentView
import com.fensaren.talmero.ui.view.CommonOptionSheetItemView
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.model.FilterBarItemModel
import com.fensaren.phone_report.main_report.model.ReportFilterTimeStateModel
import com.fensaren.phone_report.main_report.model.ReportFilterTimeType

val maxListHeight = 74.dp

/**
 * Draws an option sheet with an optional leading zero entry above a column of options, and
 * highlights whichever row matches selectedIndex. A selectedIndex outside the list, other than -1,
 * highlights nothing. The index given to itemOnClick is the position in optionList, so the caller
 * maps it back to its own model. If clearOnClick is null, tapping the zero entry does nothing.
 */
@Composable
fun ReportFilterSheetListView(
    zeroText: String = stringResource(R.string.report_all_shop),
    needZero: Boolean = true,
    height: Dp? = null,
    optionList: List<FilterBarItemModel>,
    selectedIndex: Int,
    cancelOnClick: () -> Unit,
    clearOnClick: (() -> Unit)? = null,
    itemOnClick: (Int) -> Unit
) {
    CommonOptionSheetContentView(cancelOnClick = cancelOnClick) {
        // The zero entry sits outside the scrolling column below, so it stays in view however far
        // the options are scrolled.
        if (needZero) {
            // index -1 marks the leading entry that clears the selection
            CommonOptionSheetItemView(
                name = zeroText,
                isSelected = (selectedIndex == -1),
                onClick = clearOnClick ?: {}
            )
        }
        // With a null height the column takes the height of its content; with a height it is
        // capped there, and any rows beyond that are reached by scrolling. The scroll state is
        // remembered, so the position survives recomposition.
        Column(
            modifier = (height?.let { Modifier.fillMaxWidth().heightIn(max = it) } ?: Modifier.fillMaxWidth())
                .verticalScroll(
                    rememberScrollState()
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            optionList.forEachIndexed { index, item ->
                CommonOptionSheetItemView(
                    name = item.name,
                    deg = item.description,
                    isSelected = (selectedIndex == index),
                    onClick = {
                        itemOnClick.invoke(index)
                    }

                )
            }
        }
    }
}

/**
 * Offers four preset periods plus a custom-range entry, and hands each tap to its callback
 * unchanged. Nothing here changes the selection, so the caller must update timeStateModel for the
 * highlight to move.
 */
@Composable
fun ReportFilterSheetTimeListView(
    timeStateModel: ReportFilterTimeStateModel,
    cancelOnClick: () -> Unit,
    todayOnClick: () -> Unit,
    yesterdayOnClick: () -> Unit,
    weekOnClick: () -> Unit,
    monthOnClick: () -> Unit,
    selectTimeOnClick: () -> Unit
) {
    // The selected type is read once, so all four preset rows compare against the same value in a
    // given composition.
    val selectedType = timeStateModel.selectedTimeType.value
    CommonOptionSheetContentView(cancelOnClick = cancelOnClick) {

        // Each preset row shows its period from getCycleTimeDescription inside parentheses padded
        // with spaces, as in "( text )".
        CommonOptionSheetItemView(
            name = stringResource(R.string.report_today_text),
            deg = "( " + timeStateModel.getCycleTimeDescription(ReportFilterTimeType.Today) + " )",
            isSelected = selectedType == ReportFilterTimeType.Today,
            onClick = todayOnClick
        )

        CommonOptionSheetItemView(
            name = stringResource(R.string.report_yesterday_text),
            deg = "( " + timeStateModel.getCycleTimeDescription(ReportFilterTimeType.Yesterday) + " )",
            isSelected = selectedType == ReportFilterTimeType.Yesterday,
            onClick = yesterdayOnClick
        )

        CommonOptionSheetItemView(
            name = stringResource(R.string.report_last_seven_days),
            deg = "( " + timeStateModel.getCycleTimeDescription(ReportFilterTimeType.Week) + " )",
            isSelected = selectedType == ReportFilterTimeType.Week,
            onClick = weekOnClick
        )

        CommonOptionSheetItemView(
            name = stringResource(R.string.report_natural_month),
            deg = "( " + timeStateModel.getCycleTimeDescription(ReportFilterTimeType.Month) + " )",
            isSelected = selectedType == ReportFilterTimeType.Month,
            onClick = monthOnClick
        )

        // The custom-range row has no description and is never highlighted, even when the active
        // range was picked through it.
        CommonOptionSheetItemView(
            name = stringResource(R.string.report_select_time),
            isSelected = false,
            onClick = {
                selectTimeOnClick.invoke()
            }
        )
    }
}
