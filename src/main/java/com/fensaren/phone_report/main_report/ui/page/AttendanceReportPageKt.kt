/*
 * Shows the attendance report as a paged table: the load state decides whether a spinner, an empty
 * placeholder or the content appears. Both composables call viewModel() with no key, so within one
 * ViewModelStoreOwner they get the same NewReportViewModel and share its paging data, columns and
 * filter state. The content view subscribes to the view model's refresh events and reloads the
 * paging items when asked. The filter header appears above the table when there are rows and above
 * an empty message when there are none, so the filter callbacks stay reachable either way.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems

import com.fensaren.data.report.model.AttendanceListItemModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.web_page.view_model.WebPageViewModel
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import com.fensaren.phone_report.lordevik.model.TableCell
import com.fensaren.phone_report.lordevik.ui.view.TableView

import app.report.view2.AttendanceReportPageHeader
import app.report.view2.ReportEmptyView

@Composable
fun AttendanceReportPage(
    filterShopOnClick: () -> Unit,
    filterRoleOnClick: () -> Unit,
    filterAccountOnClick: () -> Unit
) {
    val viewModel: NewReportViewModel = viewModel()
    val pageState by viewModel.attendancePagingState
    when (pageState) {
        // NoLoading draws nothing, so the page stays blank until a load starts.
        LoadState.NoLoading -> Unit
        LoadState.Loading -> CommonLoading(modifier = Modifier
            .fillMaxWidth()
            .height(174.dp))
        // A failed load and an empty result show the same placeholder, so the user cannot tell
        // them apart here.
        LoadState.Empty, LoadState.Error -> ReportEmptyView(height = 200.dp)
        LoadState.Completed -> PageContentView(
            filterShopOnClick,
            filterRoleOnClick,
            filterAccountOnClick
        )
    }

}

@Composable
fun PageContentView(
    filterShopOnClick: () -> Unit,
    filterRoleOnClick: () -> Unit,
    filterAccountOnClick: () -> Unit
) {
    val viewModel: NewReportViewModel = viewModel()
    val webPageViewModel: WebPageViewModel = viewModel()
    val context = LocalContext.current
    // When pagingData is null, result is null and the let below renders nothing.
    val result = viewModel.pagingData?.collectAsLazyPagingItems()
    // The key changes whenever result does, which restarts the collector against the current
    // items. A null result hashes to 0, and refresh events are then ignored.
    LaunchedEffect(key1 = result.hashCode()){
        viewModel.refreshEvents.collect(
            RefreshEventCollector(result)
        )
    }
    result?.let {
        if (it.itemCount > 0) {
            // setupTableCell maps columns by position, so attendanceColumns needs at least six
            // entries and every item must be an AttendanceListItemModel, or the index or the cast
            // throws. Null roles become an empty cell, and a list such as ["A","B"] becomes "A,B".
            TableView(
                topContent = {
                    AttendanceReportPageHeader(
                        filterShopOnClick = filterShopOnClick,
                        filterRoleOnClick = filterRoleOnClick,
                        filterAccountOnClick = filterAccountOnClick
                    )
                },
                tableRowHeader = viewModel.attendanceColumns,
                pagingItems = it,
                rowHeight = 46.dp,
                rowCells = { rawItem ->
                    val columns = viewModel.attendanceColumns
                    val item = rawItem as AttendanceListItemModel
                    listOf(
                        TableCell(columns[0].width, item.staff_name.orEmpty()),
                        TableCell(columns[1].width, item.attendance_times.toString()),
                        TableCell(columns[2].width, item.average_working_hours.toString()),
                        TableCell(columns[3].width, item.punch_abnormal.toString()),
                        TableCell(columns[4].width, item.store_name.toString()),
                        TableCell(columns[5].width, item.roles?.joinToString(",").orEmpty()),
                    )
                }
            )
        } else {
            // With zero rows, this column keeps the filter header and adds a message, so filters
            // can still be changed.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
            ) {
                item {
                    AttendanceReportPageHeader(
                        filterShopOnClick = filterShopOnClick,
                        filterRoleOnClick = filterRoleOnClick,
                        filterAccountOnClick = filterAccountOnClick
                    )
                }
                item {
                    // The set-time tip appears only when a shop is selected and attendanceTimeSet
                    // is false. With a selected shop and the time set, or with no shop selected,
                    // the plain no-data text appears.
                    val emptyTips = if (viewModel.attendanceFilterBar.isSelectedShop()) {
                        if (viewModel.attendanceTimeSet.value) {
                            stringResource(id = R.string.attendance_no_data_yet)
                        } else {
                            stringResource(id = R.string.attendance_set_time_tips)
                        }
                    } else {
                        stringResource(id = R.string.attendance_no_data_yet)
                    }
                    CommonEmpty(modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White)
                        .padding(top = 44.dp), text = emptyTips)
                }
            }
        }
    }
}
