/*
 * Builds a category sales statistics report screen: a table of rows with a filter header above it,
 * a bottom sheet for picking the time range, a right-side filter drawer and a tips dialog. The
 * page and its header each call viewModel() for TopCategoryStatisticsReportViewModel, so within
 * one owner they share a single instance and its time filter, order type, badge count and load
 * state. A tap on the header dropdown opens the sheet. Picking a range there calls setTimeType and
 * hides the sheet. The model's loadState then decides whether a loading indicator, the table or an
 * empty view is shown.
 */
package telrizo.ui.page

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.launch
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.phone_table.table.ui.view.TableBadgeView
import com.fensaren.talmero.ui.view.showSheet
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.chip.OrderTypeChip
import app.ui.dropdown.DropdownButton
import app.ext.clickableNoIndication
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.order.view.RightFilterDrawer
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.model.ReportFilterTimeType
import com.fensaren.phone_report.lordevik.ui.view.TableView
import com.fensaren.phone_report.telrizo.view_model.TopCategoryStatisticsReportViewModel
import com.fensaren.phone_report.telrizo.view.TopReportViewTipsDialog
import report.ui.view.ReportFilterSheetTimeListView
import com.fensaren.phone_report.main_report.ui.view.showDatePicker

/**
 * Header drawn as the table's topContent; onFilterClick is passed straight to the time dropdown,
 * so the caller decides how the filter is opened.
 */
@Composable
private fun PageHeaderView(onFilterClick: () -> Unit) {
    // viewModel() resolves against the same owner as the page, so chip taps here change the state
    // that the page's table reads.
    val model = viewModel<TopCategoryStatisticsReportViewModel>()
    Column(
        modifier = Modifier
            .padding(bottom = 1.dp)
            .fillMaxWidth()
            .background(Color.White)
            .padding(start = 16.dp, end = 16.dp, top = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val timeFilterModel = model.timeFilterModel()
        // If timeFilterModel() returns null, no branch matches and the label is empty; a Custom
        // range uses the model's own description as the main text.
        val timeText = when(timeFilterModel?.selectedTimeType?.value) {
            ReportFilterTimeType.Today -> stringResource(R.string.report_today_text)
            ReportFilterTimeType.Yesterday -> stringResource(R.string.report_yesterday_text)
            ReportFilterTimeType.Week -> stringResource(R.string.report_last_seven_days)
            ReportFilterTimeType.Month -> stringResource(R.string.report_natural_month)
            ReportFilterTimeType.Custom -> timeFilterModel.selectedTimeTypeCycleTimeDescription.value
            else -> ""
        }
        // For a preset range the cycle description is shown as bracketed subtext, e.g. the Today
        // label plus "( <description> )". Custom passes null because the description is already
        // the main text. isExpanded is always false.
        DropdownButton(
            modifier = Modifier.padding(top = 16.dp),
            text = timeText,
            subText = if (timeFilterModel?.selectedTimeType?.value == ReportFilterTimeType.Custom) null else "( ${timeFilterModel?.selectedTimeTypeCycleTimeDescription?.value} )",
            isExpanded = false,
            onClick = onFilterClick
        )
        Box(modifier = Modifier
            .padding(top = 16.dp)
            .fillMaxWidth()
            .height(32.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The 52dp end padding keeps scrolled chips clear of the white badge box laid over the
            // row's right end.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .horizontalScroll(rememberScrollState())
                    .padding(end = 52.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Order type is one string in orderTypeState, so at most one chip matches at a
                // time; "" stands for all types and each chip writes its own key back through
                // setOrderType.
                OrderTypeChip(text = stringResource(R.string.common_all), isSelected = model.orderTypeState.value == "") {
                    model.setOrderType("")
                }
                OrderTypeChip(text = stringResource(R.string.report_dine_in), isSelected = model.orderTypeState.value == "in-store") {
                    model.setOrderType("in-store")
                }
                OrderTypeChip(text = stringResource(R.string.report_take_away), isSelected = model.orderTypeState.value == "take-away") {
                    model.setOrderType("take-away")
                }
                OrderTypeChip(text = stringResource(R.string.report_delivery), isSelected = model.orderTypeState.value == "merchant-delivered") {
                    model.setOrderType("merchant-delivered")
                }
            }
            // Aligned CenterEnd inside the 32dp box with an opaque white background, so it hides
            // chips scrolled beneath it; a tap calls closeDrawer without a press ripple.
            Box(modifier = Modifier
                .align(Alignment.CenterEnd)
                .fillMaxHeight()
                .background(Color.White)
                .clickableNoIndication {
                    model.closeDrawer()
                }
                .padding(start = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                // badgeCount is converted with toInt() for the badge, which is offset 8dp right
                // and 6dp up from the 28dp icon.
                TableBadgeView(
                    modifier = Modifier.size(28.dp),
                    count = model.badgeCount.value.toInt(),
                    x = 8.dp,
                    y = (-6).dp,
                    content = TopCategoryStatisticsComposables.content
                )
            }
        }
        // Caption between the filter controls and the table rows, given white padding to match the
        // header background.
        Text(text = stringResource(R.string.report_detail),
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()
                .background(Color.White)
                .padding(vertical = 16.dp),
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
        )

    }
}
/**
 * The Scaffold body below ignores its padding parameter, so the lint warning for that is
 * suppressed.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun TopCategoryStatisticsReportPage() {
    val context = LocalContext.current
    val model = viewModel<TopCategoryStatisticsReportViewModel>()
    // Remembered across recompositions; the question icon sets it and the dialog's dismiss
    // callback clears it.
    val showTipDialog = remember { mutableStateOf(false) }
    // The sheet's state and coroutine scope are passed to both the sheet content and the page
    // body, so the header can open the same sheet that the list closes.
    CommonModalBottomSheetLayout(
        sheetContent = { filterSheetState, coroutineScope ->
            model.timeFilterModel()?.run {
                // Each preset sets the time type and then hides the sheet. Custom chains two date
                // pickers, both limited by getDatePickerMaxDate: the chosen start is passed to the
                // second picker, and setTimeType(Custom, start, end) runs only after an end date
                // is picked. The sheet is hidden at once, without waiting for either picker.
                ReportFilterSheetTimeListView(
                    timeStateModel = this,
                    cancelOnClick = { coroutineScope.launch { filterSheetState.hide() } },
                    todayOnClick = {
                        model.setTimeType(ReportFilterTimeType.Today)
                        coroutineScope.launch { filterSheetState.hide() }
                    },
                    yesterdayOnClick = {
                        model.setTimeType(ReportFilterTimeType.Yesterday)
                        coroutineScope.launch { filterSheetState.hide() }
                    },
                    weekOnClick = {
                        model.setTimeType(ReportFilterTimeType.Week)
                        coroutineScope.launch { filterSheetState.hide() }
                    },
                    monthOnClick = {
                        model.setTimeType(ReportFilterTimeType.Month)
                        coroutineScope.launch { filterSheetState.hide() }
                    },
                    selectTimeOnClick = {
                        showDatePicker(context, maxDate = model.timeFilterModel()!!.getDatePickerMaxDate()) { start ->
                            showDatePicker(context, start, model.timeFilterModel()!!.getDatePickerMaxDate()) { end ->
                                model.setTimeType(ReportFilterTimeType.Custom, start, end)
                            }
                        }
                        coroutineScope.launch { filterSheetState.hide() }
                    },
                )
            }
        }
    ) { filterSheetState, coroutineScope ->
        Scaffold(topBar = {
            CommonAppBar(title = stringResource(R.string.report_category_sale_report),
                content = {
                    Image(
                        modifier = Modifier
                            .size(24.dp)
                            .clickableNoIndication {
                                // Only raises the flag; the dialog itself is composed at the end
                                // of the page.
                                showTipDialog.value = true
                            },
                        painter = painterResource(com.fensaren.phone_report.R.drawable.ic_question),
                        contentDescription = null
                    )
                },
                elevation = 1.dp)
        }) {
            // NoLoading draws nothing, and every state not listed explicitly falls through to the
            // empty view.
            when (model.loadState.value) {
                LoadState.NoLoading -> {}
                LoadState.Loading -> {
                    CommonLoading(modifier = Modifier.fillMaxSize())
                }
                LoadState.Completed -> {
                    // Header cells and rows are read from the model on each recomposition;
                    // PageHeaderView scrolls together with the table as its top content.
                    TableView(
                        tableRowHeader = model.headerCells(),
                        tableRowList = model.rows(),
                        topContent = { PageHeaderView {
                            // showSheet runs inside coroutineScope.launch because the click
                            // handler is not a coroutine.
                            coroutineScope.launch { showSheet(filterSheetState) }
                        } }
                    )
                }
                else -> {
                    // The 50dp top padding pushes the empty view below the app bar area.
                    CommonEmpty(modifier = Modifier
                        .fillMaxSize()
                        .padding(top = 50.dp)
                    )
                }
            }
        }
    }
    // The drawer is emitted outside the sheet layout and Scaffold and is driven only by the
    // model's rightFilterState.
    RightFilterDrawer(model.rightFilterState())
    // While the flag is true the tips dialog stays composed; its dismiss callback sets the flag
    // back to false.
    if (showTipDialog.value) {
        TopReportViewTipsDialog {
            showTipDialog.value = false
        }
    }

}
