/*
 * Shows the attendance report tab from the state held in NewReportViewModel. AttendanceReportPage
 * picks a view from attendanceLoadState, and only in the Completed state does PageContentView read
 * the paging data. With rows it shows a table that maps each AttendanceListItemModel to six cells;
 * with none it shows a header and an empty message. Both composables call viewModel() with no key
 * under the same owner, so they get one shared NewReportViewModel. The three filter callbacks pass
 * unchanged to AttendanceReportPageHeaderView.
 */
package attendance.report

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.data.report.model.AttendanceListItemModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.web_page.view_model.WebPageViewModel
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import com.fensaren.phone_report.lordevik.model.TableCell
import com.fensaren.phone_report.lordevik.ui.view.TableView
import report.ui.view.AttendanceReportPageHeaderView
import report.ui.view.ReportEmptyContent

@Composable
fun AttendanceReportPage(
    filterShopOnClick: () -> Unit,
    filterRoleOnClick: () -> Unit,
    filterAccountOnClick: () -> Unit
){
    val reportViewModel: NewReportViewModel = viewModel()
    val loadState = reportViewModel.attendanceLoadState.value
    // NoLoading and any state not listed render nothing. Empty and Error share one 200dp
    // placeholder, so the user cannot tell them apart.
    when(loadState) {
        LoadState.NoLoading -> {}
        LoadState.Loading -> {
            CommonLoading(modifier = Modifier
                .fillMaxWidth()
                .height(174.dp))
        }
        LoadState.Empty,
        LoadState.Error,-> {
            ReportEmptyContent(height = 200.dp)
        }
        LoadState.Completed -> {
            PageContentView( filterShopOnClick,
                filterRoleOnClick,
                filterAccountOnClick)
        }
        else -> {}
    }

}

@Composable
fun PageContentView(
    filterShopOnClick: () -> Unit,
    filterRoleOnClick: () -> Unit,
    filterAccountOnClick: () -> Unit
) {
    val reportViewModel: NewReportViewModel = viewModel()
    val webPageViewModel: WebPageViewModel = viewModel()
    val context = LocalContext.current

    // Null when attendancePagingData is null; the let block below is then skipped and the page
    // stays blank.
    val pagingItem = reportViewModel.attendancePagingData?.collectAsLazyPagingItems()

    // Reload the list whenever the view model asks for an attendance refresh
    LaunchedEffect(
        pagingItem?.hashCode() ?: 0
    ) {
        // The key is the hash of the current LazyPagingItems, or 0 when there are none. A new
        // paging object therefore restarts this collector, so it always refreshes the current
        // list. Collection runs for as long as the effect stays active.
        reportViewModel.tabEvents.collect {
            // Only this exact event string triggers a refresh; other events and null events are
            // ignored.
            if (it?.event == "refresh_attendance_report_list") {
                pagingItem?.refresh()
            }
        }
    }

    pagingItem?.let {
        // Before the first page loads, itemCount is 0, so the empty branch below shows until rows
        // arrive.
        if(it.itemCount > 0){
            // The transform reads attendanceTableHeaders at indexes 0 to 5, so that list needs at
            // least six entries. Each cell takes its width from the header at the same index, so
            // cells line up with their columns. A null staff_name or null roles becomes an empty
            // cell. Roles are joined with commas, so ["A","B"] becomes "A,B".
            TableView(
                headerView = {
                    AttendanceReportPageHeaderView(
                        filterShopOnClick,
                        filterRoleOnClick,
                        filterAccountOnClick
                    )
                },
                stickyHeaderHeight = 46.dp,
                tableHeaders = reportViewModel.attendanceTableHeaders,
                pagingData = pagingItem,
                transform = { item: AttendanceListItemModel ->
                    listOf(
                        TableCell(
                            reportViewModel.attendanceTableHeaders[0].width,
                            item.staff_name?:""
                        ),
                        TableCell(
                            reportViewModel.attendanceTableHeaders[1].width,
                            "${item.attendance_times}"
                        ),
                        TableCell(
                            reportViewModel.attendanceTableHeaders[2].width,
                            "${item.average_working_hours}"
                        ),
                        TableCell(
                            reportViewModel.attendanceTableHeaders[3].width,
                            "${item.punch_abnormal}"
                        ),
                        TableCell(
                            reportViewModel.attendanceTableHeaders[4].width,
                            "${item.store_name}"
                        ),
                        TableCell(
                            reportViewModel.attendanceTableHeaders[5].width,
                            item.roles?.joinToString(",")?:""
                        )
                    )
                },
            )
        }
        else{
            // The header is kept in the empty state so the shop, role and account filters can
            // still be changed when nothing matches.
            LazyColumn(
                modifier = Modifier.fillMaxSize().background(Color.White),
            ) {
                item {
                    AttendanceReportPageHeaderView(
                        filterShopOnClick,
                        filterRoleOnClick,
                        filterAccountOnClick
                    )
                }
                item {
                    // Only one case differs: a shop is selected but attendanceTimeSettingValid is
                    // false, which shows the set-time tip. Every other combination shows the
                    // no-data message.
                    var attendingMsg = if(reportViewModel.attendanceFilterState.isSelectedShop()){
                        if(reportViewModel.attendanceTimeSettingValid.value){
                            stringResource(id = R.string.attendance_no_data_yet)
                        }
                        else{
                            stringResource(R.string.attendance_set_time_tips)
                        }
                    }
                    else{
                        stringResource(id = R.string.attendance_no_data_yet)
                    }
                    CommonEmpty(
                        modifier = Modifier.fillMaxSize().background(Color.White)
                            .padding(top = 44.dp),
                        tips = attendingMsg
                    )
                }
            }

        }

    }

}
