/*
 * Renders the report screen. NewReportPage picks a view from the shared view model's load state,
 * and PageContentView draws the tabbed report content inside a modal bottom sheet layout. A single
 * remembered string key chooses which filter sheet the layout shows. Header buttons and tab
 * callbacks set that key and then launch show(), and each sheet's callbacks call a view-model
 * selection method and then launch hide(). The view model holds the in-store and attendance filter
 * bars, the selected tab and the refresh flag; this code reads them and forwards the user's
 * choices to it, while a scroll observer feeds the pull-to-refresh wrapper's canRefresh flag.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppColors
import com.fensaren.phone_report.main_report.ui.view.AttendanceReportPageHeaderView
import com.fensaren.phone_report.main_report.ui.view.ReportPageHeaderView
import com.fensaren.phone_report.main_report.ui.view.showDatePicker
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import report.ui.view.ReportFilterSheetListView
import report.ui.view.ReportFilterSheetTimeListView
import report.ui.view.ReportTabsContent
import report.ui.view.getRowHeight
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.model.FilterBarItemModel
import com.fensaren.phone_report.main_report.model.ReportFilterTimeType
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@Composable
public fun NewReportPage(): Unit {
  // viewModel() with no key returns the instance stored in the current ViewModelStoreOwner, so
  // this function and PageContentView work on the same NewReportViewModel.
  val newReportViewModel: NewReportViewModel = viewModel()

  // Reading pageLoadState.value during composition makes the page recompose whenever the load
  // state changes.
  when (newReportViewModel.pageLoadState.value) {
    LoadState.Completed -> {
      PageContentView()
    }
    LoadState.Loading -> {
      CommonLoading(modifier = Modifier
            .fillMaxSize())
    }
    // NoLoading draws nothing at all, unlike the else branch, which covers every other state with
    // the empty view pushed 50.dp down.
    LoadState.NoLoading -> {

    }
    else -> {
      CommonEmpty(modifier = Modifier
            .fillMaxSize()
            .padding(top = 50.dp))
    }
  }

}

@Composable
public fun PageContentView(): Unit {
  val context = LocalContext.current
  val newReportViewModel: NewReportViewModel = viewModel()

  val filterBar = newReportViewModel.inStoreFilterBar
  val attendanceFilterBar = newReportViewModel.attendanceFilterBar
  // Holds the key of the sheet to show. It starts at shop_list and keeps its last value after the
  // sheet hides, which is why the headers check it together with the sheet's target value.
  val sheetState = remember { mutableStateOf<String>("shop_list") }
  // Report page to open once a shop has been picked in the "select_shop" sheet
  var openPageName = ""
  val gridState = rememberLazyGridState()
  val isFirstItemVisible = remember { mutableStateOf<Boolean>(true) }

  // Pull-to-refresh is only allowed while the grid is scrolled to the top
  LaunchedEffect(key1 = gridState, block = {
    snapshotFlow {
      // Both the index and the offset are read inside snapshotFlow. The map gives true only for
      // index 0 with offset 0, so index 0 with offset 12 gives false. distinctUntilChanged then
      // writes the state only when that answer flips.
      gridState.firstVisibleItemIndex to gridState.firstVisibleItemScrollOffset
    }.map { (index, offset) ->
      index == 0 && offset == 0
    }.distinctUntilChanged().collect { isAtTop ->
      isFirstItemVisible.value = isAtTop
    }
  })


  // sheetContent switches on sheetState, and the trailing lambda is the screen under the sheet.
  // Both receive the same sheet state and coroutine scope, so click handlers launch show() and
  // hide() as coroutines.
  CommonModalBottomSheetLayout(
    sheetContent = { filterSheetState, coroutineScope ->
    when (sheetState.value) {
      "shop_list" -> {
        // The list height is capped at five times maxListHeight, for example 300.dp when
        // maxListHeight is 60. Select-all passes -1 as the index, and every callback hides the
        // sheet after updating the view model.
        ReportFilterSheetListView(showAllOption = filterBar.canShowAll.value,
            maxHeight = getRowHeight() * 5,
            optionList = filterBar.shopDataList, selectedIndex = filterBar.selectedShopIndex.value,
            cancelOnClick = {
          coroutineScope.launch { filterSheetState.hide() }
        }, onAllClick = {
          newReportViewModel.selectInStoreShop(-1)
          coroutineScope.launch { filterSheetState.hide() }
        }, itemOnClick = {
          newReportViewModel.selectInStoreShop(it)
          coroutineScope.launch { filterSheetState.hide() }
        })
      }

      "time_list" -> {
        // The six lambdas are passed by position: close, then Today, Yesterday, Week, Month, and
        // the custom range.
        ReportFilterSheetTimeListView(timeStateModel = filterBar,
          {
          coroutineScope.launch { filterSheetState.hide() }
        }, {
          newReportViewModel.selectTimeTypeAndRefresh(ReportFilterTimeType.Today)
          coroutineScope.launch { filterSheetState.hide() }
        }, {
          newReportViewModel.selectTimeTypeAndRefresh(ReportFilterTimeType.Yesterday)
          coroutineScope.launch { filterSheetState.hide() }
        }, {
          newReportViewModel.selectTimeTypeAndRefresh(ReportFilterTimeType.Week)
          coroutineScope.launch { filterSheetState.hide() }
        }, {
          newReportViewModel.selectTimeTypeAndRefresh(ReportFilterTimeType.Month)
          coroutineScope.launch { filterSheetState.hide() }
        }, {
          // The end-date picker opens from the start picker's callback with minDate set to the
          // chosen start, so the end cannot precede the start. Both pickers are capped at the
          // in-store filter bar's max date.
          showDatePicker(context, maxDate = newReportViewModel.inStoreFilterBar.getDatePickerMaxDate()) { startDate ->
            showDatePicker(context, minDate = startDate, maxDate = newReportViewModel.inStoreFilterBar.getDatePickerMaxDate()) { endDate ->
              newReportViewModel.selectTimeTypeAndRefresh(ReportFilterTimeType.Custom, startDate, customEndTimeMillis = endDate)
            }
          }
          // Hiding is launched in the same click that requests the pickers, not from their
          // callbacks, so the sheet does not wait for the dates.
          coroutineScope.launch { filterSheetState.hide() }
        })
      }

      "attendance_shop_list" -> {
        // Select-all is offered only when the attendance filter bar marks the role as supplier and
        // canShowAll is also set.
        ReportFilterSheetListView(showAllOption = newReportViewModel.attendanceFilterBar.isRoleSupplier && newReportViewModel.attendanceFilterBar.canShowAll.value,
            maxHeight = getRowHeight() * 5,
            optionList = attendanceFilterBar.shopDataList, selectedIndex = attendanceFilterBar.selectedShopIndex.value,
            cancelOnClick = {
          coroutineScope.launch { filterSheetState.hide() }
        }, onAllClick = {
          newReportViewModel.selectShopAndRefresh(-1)
          coroutineScope.launch { filterSheetState.hide() }
        }, itemOnClick = {
          newReportViewModel.selectShopAndRefresh(it)
          coroutineScope.launch { filterSheetState.hide() }
        })
      }

      "select_shop" -> {
        // Reached only when a report is opened while all shops are selected. selectedIndex -1
        // highlights no row and there is no select-all. The tapped item's value must be a String
        // shop id, since as String throws otherwise, and it is paired with the page name kept in
        // openPageName.
        ReportFilterSheetListView(showAllOption = false,
            maxHeight = getRowHeight() * 5,
            optionList = filterBar.shopDataList, selectedIndex = -1, cancelOnClick = {
          coroutineScope.launch { filterSheetState.hide() }
        }, itemOnClick = {
          newReportViewModel.openReportPage(
            context,
            filterBar.shopDataList[it].value as String,
            openPageName
          )
          coroutineScope.launch { filterSheetState.hide() }
        })
      }

      "attendance_time_list" -> {
        ReportFilterSheetTimeListView(timeStateModel = attendanceFilterBar,
          {
          coroutineScope.launch { filterSheetState.hide() }
        }, {
          newReportViewModel.selectAttendanceTimeType(ReportFilterTimeType.Today)
          coroutineScope.launch { filterSheetState.hide() }
        }, {
          newReportViewModel.selectAttendanceTimeType(ReportFilterTimeType.Yesterday)
          coroutineScope.launch { filterSheetState.hide() }
        }, {
          newReportViewModel.selectAttendanceTimeType(ReportFilterTimeType.Week)
          coroutineScope.launch { filterSheetState.hide() }
        }, {
          newReportViewModel.selectAttendanceTimeType(ReportFilterTimeType.Month)
          coroutineScope.launch { filterSheetState.hide() }
        }, {
          // Unlike the in-store sheet, both pickers take their upper bound from
          // getToadyDateByCycleTime(), converted to milliseconds.
          showDatePicker(context, maxDate = newReportViewModel.attendanceFilterBar.getToadyDateByCycleTime().timeInMillis) { startDate ->
            showDatePicker(context, minDate = startDate, maxDate = newReportViewModel.attendanceFilterBar.getToadyDateByCycleTime().timeInMillis) { endDate ->
              newReportViewModel.selectAttendanceTimeType(ReportFilterTimeType.Custom, startDate, customEndTimeMillis = endDate)
            }
          }
          coroutineScope.launch { filterSheetState.hide() }
        })
      }

      "attendance_role_list" -> {
        // This is read during composition because stringResource is composable; it serves as the
        // sheet's title.
        val allRoles = stringResource(R.string.attendance_all_roles)
        ReportFilterSheetListView(title = allRoles,
            maxHeight = getRowHeight() * 5,
            optionList = attendanceFilterBar.originalRoleList.map {
          // Each role becomes a list item labelled with its name and valued with its id; a null
          // name gives an empty label.
          FilterBarItemModel(it.name.orEmpty(), it.id)
        }, selectedIndex = attendanceFilterBar.selectedRoleIndex.value, cancelOnClick = {
          coroutineScope.launch { filterSheetState.hide() }
        }, onAllClick = {
          newReportViewModel.selectRoleAndRefresh(-1)
          coroutineScope.launch { filterSheetState.hide() }
        }, itemOnClick = {
          newReportViewModel.selectRoleAndRefresh(it)
          coroutineScope.launch { filterSheetState.hide() }
        })
      }

      "attendance_account_list" -> {
        // The staff list comes from getAccountListByRole, so which accounts it holds depends on
        // the attendance filter bar's role state.
        val stringResource = stringResource(R.string.attendance_all_staffs)
        ReportFilterSheetListView(title = stringResource,
            maxHeight = getRowHeight() * 5,
            optionList = newReportViewModel.attendanceFilterBar.getAccountListByRole(), selectedIndex = attendanceFilterBar.selectedAccountIndex.value, cancelOnClick = {
          coroutineScope.launch { filterSheetState.hide() }
        }, onAllClick = {
          newReportViewModel.selectAccountAndRefresh(-1)
          coroutineScope.launch { filterSheetState.hide() }
        }, itemOnClick = {
          newReportViewModel.selectAccountAndRefresh(it)
          coroutineScope.launch { filterSheetState.hide() }
        })
      }
    }
  }) { filterSheetState, coroutineScope ->
    Column(modifier = Modifier.fillMaxSize()
        .background(color = Color.White)
        .background(color = AppColors.colorGray)) {
      // The attendance tab uses a header with only the time picker. Every other tab gets shop and
      // time pickers plus the printer flag from the view model.
      if (newReportViewModel.selectedTab.value == "attendance") {
        // A header button is drawn as open only while the sheet is heading to Expanded and the key
        // matches that button's own sheet.
        AttendanceReportPageHeaderView(showTimeFilter = (filterSheetState.targetValue == ModalBottomSheetValue.Expanded && sheetState.value == "attendance_time_list"),
            showDivider = true, timeFilterOnClick = {
          sheetState.value = "attendance_time_list"
          coroutineScope.launch { filterSheetState.show() }
        })
      } else {
        // The shop and time flags share the same expanded test, so at most one of them is true at
        // a time.
        ReportPageHeaderView(showShopFilter = (filterSheetState.targetValue == ModalBottomSheetValue.Expanded && sheetState.value == "shop_list"),
            showTimeFilter = (filterSheetState.targetValue == ModalBottomSheetValue.Expanded && sheetState.value == "time_list"),
            showPrinter = newReportViewModel.printerEnabled, showDivider = true,
            shopFilterOnClick = {
          sheetState.value = "shop_list"
          coroutineScope.launch { filterSheetState.show() }
        }, timeFilterOnClick = {
          sheetState.value = "time_list"
          coroutineScope.launch { filterSheetState.show() }
        })
      }

      // The toggle state follows the view model's refreshing flag, and a pull calls
      // loadShopSettings. canRefresh comes from the scroll observer above, so a pull works only
      // with the grid at its top.
      val refreshState = rememberSwipeRefreshState(isRefreshing = newReportViewModel.refreshing.value)
      SwipeRefresh(state = refreshState, onRefresh = {
        newReportViewModel.loadShopSettings()
      }, modifier = Modifier.fillMaxSize(), swipeEnabled = isFirstItemVisible.value) {

        Column(modifier = Modifier.fillMaxSize()) {

          ReportTabsContent()

          // A tab key matching none of these cases leaves only the tab row below the header.
          when (newReportViewModel.selectedTab.value) {
            "online_orders" -> {
              // With multi-shop access and all shops selected, there is no single shop to open. In
              // that case the page name is kept and the shop picker sheet is shown. Otherwise the
              // first selected shop id is used, and first() throws if that list is empty. The ==
              // true check treats any result other than true as not all selected.
              OnlineReportScreen(selectShopRequest = { pageName ->
                if (newReportViewModel.hasMultiShopAccess() && newReportViewModel.inStoreFilterBar.isSelectedAll() == true) {
                  openPageName = pageName
                  sheetState.value = "select_shop"
                  coroutineScope.launch { filterSheetState.show() }
                } else {
                  newReportViewModel.openReportPage(
                    context,
                    filterBar.selectedShopIdList.first(),
                    pageName
                  )
                }
              })
            }
            "in_store_orders" -> {
              // Follows the same shop-choice rule as the online tab, and both read the in-store
              // filter bar.
              InStoreReportPage(selectShopRequest = { pageName ->
                if (newReportViewModel.hasMultiShopAccess() && newReportViewModel.inStoreFilterBar.isSelectedAll() == true) {
                  openPageName = pageName
                  sheetState.value = "select_shop"
                  coroutineScope.launch { filterSheetState.show() }
                } else {
                  newReportViewModel.openReportPage(
                    context,
                    filterBar.selectedShopIdList.first(),
                    pageName
                  )
                }
              })
            }
            "attendance" -> {
              // Each attendance filter button sets its sheet key before launching show(), so the
              // sheet opens with the matching content.
              AttendanceReportPage(filterShopOnClick = {
                sheetState.value = "attendance_shop_list"
                coroutineScope.launch { filterSheetState.show() }
              }, filterRoleOnClick = {
                sheetState.value = "attendance_role_list"
                coroutineScope.launch { filterSheetState.show() }
              }, filterAccountOnClick = {
                sheetState.value = "attendance_account_list"
                coroutineScope.launch { filterSheetState.show() }
              })
            }
          }
        }

      }

    }
  }
}
