/*
 * Renders a shop order report screen whose body switches on the view model's load state and whose
 * header lets the user choose a time range and an order type. ShopOrderReportPage wraps everything
 * in a modal bottom sheet. The header's date button opens the sheet, and each time option in the
 * sheet calls applyTimeFilter on ShopOrderReportViewModel and then hides it. PageHeaderView and
 * the page both obtain the view model through viewModel(), so under the same ViewModelStoreOwner
 * they share one instance. Once loading completes, an empty detail report shows only the header,
 * while a non-empty one shows the header above a TableView of the view model's header cells and
 * rows.
 */
package lordevik.page

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.model.ReportFilterTimeType
import com.fensaren.phone_report.lordevik.ui.view.TableView
import com.fensaren.phone_report.lordevik.view_model.ShopOrderReportViewModel
import zalravik.Content
import zalravik.OrderStatisticsView
import app.ui.chip.OrderTypeChip
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import report.ui.view.ReportFilterSheetTimeListView
import com.fensaren.phone_report.main_report.ui.view.showDatePicker
import app.ui.dropdown.DropdownButton
import kotlinx.coroutines.launch

/**
 * Builds the report header: a date dropdown labelled from the selected time type, a scrollable row
 * of order type chips, and the statistics view. Content and an optional detail title follow it.
 * onFilterClick is only forwarded to the dropdown, so opening the filter sheet is left to the
 * caller.
 */
@Composable
fun PageHeaderView(onFilterClick : () -> Unit) {
    val viewModel = viewModel<ShopOrderReportViewModel>()
    // filterTimeState may be null. The safe calls below then fall through to the else branch, so
    // the main label becomes an empty string.
    val filterState = viewModel.filterTimeState
    
    // 时间文字
    val buttonTimeStr = when(filterState?.selectedTimeType?.value){
        // The preset time types map to fixed string resources. Custom has no fixed text, so its
        // label is the cycle time description itself.
        ReportFilterTimeType.Today -> {stringResource(R.string.report_today_text)}
        ReportFilterTimeType.Yesterday -> {stringResource(R.string.report_yesterday_text)}
        ReportFilterTimeType.Week -> {stringResource(R.string.report_last_seven_days)}
        ReportFilterTimeType.Month -> {stringResource(R.string.report_natural_month)}
        ReportFilterTimeType.Custom -> {
            filterState.selectedTimeTypeCycleTimeDescription.value
        }
        else -> {""}
    }
    // For Custom the description is already the main label, so the sub text is null to avoid
    // showing it twice. Presets show the description in parentheses, such as "( description )",
    // under their fixed label.
    val buttonTimeChildStr = if(filterState?.selectedTimeType?.value == ReportFilterTimeType.Custom){
        null
    }else{
        "( ${filterState?.selectedTimeTypeCycleTimeDescription?.value} )"
    }
    
    // 订单类型
    val orderType = viewModel.orderType.value
    // Horizontal gap placed between adjacent order type chips.
    val s = 12.dp
    
    Column(
        modifier = Modifier.fillMaxWidth().background(Color.White).padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        
        // 日期筛选按钮
        DropdownButton(
            modifier = Modifier.padding(top = 16.dp),
            text = buttonTimeStr,
            subText = buttonTimeChildStr,
            isExpanded = false,
            onClick = { onFilterClick() },
        )
        
        // 订单类型筛选
        Row(
            modifier = Modifier
                .padding(top = 16.dp)
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(s),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each chip compares orderType with a fixed key and passes that same key to
            // selectOrderType. The two strings in a chip must match, or tapping it would never
            // mark it selected.
            OrderTypeChip(
                text = stringResource(R.string.common_all),
                isSelected = orderType == "all"
            ) {
                viewModel.selectOrderType("all")
            }
            
            OrderTypeChip(
                text = stringResource(R.string.report_dine_in),
                isSelected = orderType == "in-store"
            ) {
                viewModel.selectOrderType("in-store")
            }
            
            OrderTypeChip(
                text = stringResource(R.string.report_take_away),
                isSelected = orderType == "take-away"
            ) {
                viewModel.selectOrderType("take-away")
            }
            
            OrderTypeChip(
                text = stringResource(R.string.report_delivery),
                isSelected = orderType == "merchant-delivered"
            ) {
                viewModel.selectOrderType("merchant-delivered")
            }
        }
        
        // 订单统计视图
        OrderStatisticsView()
        
    }
    
    // Content is emitted after the header Column as a sibling, so its placement depends on the
    // caller's layout. Both call sites wrap PageHeaderView in a Column.
    Content()

    // 明细标题
    if (viewModel.detailReport.value?.items?.isNotEmpty() == true) {
        // The title only appears when the detail report has at least one item. hourlyMode chooses
        // between the hourly and daily detail captions.
        val hMode = viewModel.hourlyMode.value
        Text(
            text = if (hMode) stringResource(R.string.report_hourly_detail) else stringResource(R.string.report_daily_detail),
            modifier = Modifier
                .padding(top = 12.dp, bottom = 1.dp)
                .fillMaxWidth()
                .background(Color.White)
                .padding(16.dp),
            style = AppTypography.caption.copy(color = AppColors.colorPrimaryVariant),
        )
    }

}

/**
 * The Scaffold's content lambda ignores the padding it receives, so the lint warning about the
 * unused padding parameter is suppressed.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun ShopOrderReportPage() {
    // The context is read here during composition because the date picker callbacks run outside
    // composition, where LocalContext.current cannot be read.
    val localActivity = LocalContext.current;
    val reportViewModel: ShopOrderReportViewModel = viewModel<ShopOrderReportViewModel>()

    // The layout passes the sheet state and a coroutine scope to both lambdas. Showing and hiding
    // the sheet are launched in that scope rather than called directly from click handlers.
    CommonModalBottomSheetLayout(
        sheetContent = { filterSheetState, coroutineScope ->
            reportViewModel.filterTimeState?.let {
                // Each preset button applies its time type and then hides the sheet. A custom
                // range takes two pickers. The date confirmed in the first is passed to the second
                // picker together with the same max date. Only the second confirm applies Custom
                // with both dates. The sheet is hidden as soon as the first picker is shown, not
                // after the range is confirmed.
                ReportFilterSheetTimeListView(
                    it,
                    cancelOnClick = {
                        coroutineScope.launch {
                            // Cancel only hides the sheet and leaves the current filter unchanged.
                            filterSheetState.hide()
                        }
                    },
                    todayOnClick = {
                        reportViewModel.applyTimeFilter(ReportFilterTimeType.Today)
                        coroutineScope.launch { filterSheetState.hide() }
                    },
                    yesterdayOnClick = {
                        reportViewModel.applyTimeFilter(ReportFilterTimeType.Yesterday)
                        coroutineScope.launch { filterSheetState.hide() }
                    },
                    weekOnClick = {
                        reportViewModel.applyTimeFilter(ReportFilterTimeType.Week)
                        coroutineScope.launch { filterSheetState.hide() }
                    },
                    monthOnClick = {
                        reportViewModel.applyTimeFilter(ReportFilterTimeType.Month)
                        coroutineScope.launch { filterSheetState.hide() }
                    },
                    selectTimeOnClick = {
                        val timeState = reportViewModel.filterTimeState!!
                        showDatePicker(
                            localActivity,
                            maxDate = timeState.getDatePickerMaxDate(),
                            onConfirm = { startDate ->
                                showDatePicker(
                                    localActivity,
                                    startDate,
                                    reportViewModel.filterTimeState!!.getDatePickerMaxDate(),
                                    onConfirm = { endDate ->
                                        reportViewModel.applyTimeFilter(
                                            ReportFilterTimeType.Custom,
                                            startDate,
                                            endDate
                                        )
                                    })
                            })
                        coroutineScope.launch { filterSheetState.hide() }
                    }
                )
            }
        },
        content = { filterSheetState, coroutineScope ->
            Scaffold(
                topBar = {},
            ) {
                
                // 获取加载状态
                val loadState = reportViewModel.loadState.value

                // The body is chosen purely from loadState; the header is only rendered in the
                // Completed branch.
                when (loadState) {
                    // Before any load has started, nothing is drawn.
                    LoadState.NoLoading -> {}
                    // While loading, a full-screen loading view replaces the whole page, header
                    // included.
                    LoadState.Loading -> {
                        CommonLoading(
                            modifier = Modifier
                                .fillMaxSize()
                        )
                    }

                    // Completed splits on whether the detail report has items. A null report or a
                    // null item list counts as empty here.
                    LoadState.Completed -> {

                        // 数据为空时只显示页头
                        if (reportViewModel.detailReport.value?.items.isNullOrEmpty()) {
                            // With no detail rows, the header still renders inside a single-item
                            // LazyColumn, so the user can change filters and reload.
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(Color.White)
                            ) {
                                item {
                                    Column {
                                        PageHeaderView(){
                                            // The header's filter button opens the bottom sheet
                                            // declared above.
                                            coroutineScope.launch { filterSheetState.show() }
                                        }
                                    }
                                }
                            }
                        }else {
                            
                            // The header is passed as topContent, so it sits above the table rows.
                            TableView(
                                topContent = {
                                    Column {
                                        PageHeaderView(){
                                            coroutineScope.launch { filterSheetState.show() }
                                        }
                                    }
                                },
                                tableRowHeader = reportViewModel.getHeaderCells(),
                                tableRowList = reportViewModel.rows
                            )
                        }
                    }
                    else -> {
                        // Any other load state shows the empty view, pushed 50dp down from the
                        // top.
                        CommonEmpty(modifier = Modifier.fillMaxSize().padding(top = 50.dp))
                    }
                }
            }
        }
    )
}
