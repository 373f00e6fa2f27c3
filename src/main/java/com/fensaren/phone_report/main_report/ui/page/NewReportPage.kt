/*
 * Renders a report screen that waits for shop data to load, then shows a header, a pull-to-refresh
 * content area and a modal bottom sheet of filters. NewReportPage picks what to draw from the view
 * model's shopLoadState, and PageContentView builds the screen once loading has completed. Both
 * obtain NewReportViewModel through viewModel(), which returns the instance scoped to the current
 * ViewModelStoreOwner, so they share its state. A remembered filterType string decides which sheet
 * body is drawn. Header clicks set it and then show the sheet, and sheet callbacks update the
 * in-store or attendance filter state, call refreshData and hide the sheet, in that order.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_report.R
import com.fensaren.phone_report.main_report.model.FilterBarItemModel
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import com.fensaren.talmero.ui.view.CommonLoading
import common.EmptyContent
import component.AttendanceReportPageHeaderView
import component.ReportFilterSheetListView
import component.ReportFilterSheetTimeListView
import report.ui.view.ReportPageHeaderView
import component.rowHeight
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import theme.colorOnPrimary

@Composable
fun NewReportPage() {
    // viewModel() returns the owner-scoped instance rather than a new one, so this call and the
    // one in PageContentView read and change the same state.
    val newReportViewModel: NewReportViewModel = viewModel()
    // Reading .value during composition subscribes this function, so any change to shopLoadState
    // recomposes it and switches to the matching branch.
    when (newReportViewModel.shopLoadState.value) {
        // NoLoading draws nothing, so the page area stays blank until the state moves on.
        LoadState.NoLoading -> {

        }

        LoadState.Loading -> {
            // While loading, a full-size loading view replaces the whole page, header included.
            CommonLoading(Modifier.fillMaxSize())
        }

        LoadState.Completed -> {
            // Only the Completed state reaches the header, sheet and content view.
            PageContentView()
        }

        else -> {
            // Any LoadState other than the three named above falls through to here and shows the
            // empty placeholder, pushed 50 dp down from the top.
            EmptyContent(modifier = Modifier
                .fillMaxSize()
                .padding(top = 50.dp))
        }
    }
}





@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PageContentView() {
    // The context is captured once during composition and used later inside callbacks, both by
    // selectedCustomTime and by getActivity in the select_shop branch.
    val context = LocalContext.current

    val newReportViewModel: NewReportViewModel = viewModel()

    // Both filter-state objects come from the view model. The sheet reads them for display, while
    // the callbacks change them through newReportViewModel, which exposes the same objects.
    val inStoreReportPageFilterBarState = newReportViewModel.inStoreFilterState
    val attendanceReportPageFilterBarState = newReportViewModel.attendanceFilterState

    // filterType is remembered so that it survives recomposition. It is the key of the when in
    // sheetContent and also feeds the header's expand flags, so it must be set before the sheet is
    // shown for the right body to be drawn.
    val filterType = remember {
        mutableStateOf("shop_list")
    }

    // This is a plain local rather than remembered state, so each recomposition starts it as an
    // empty string. Only the select_shop callback assigns it.
    var selectedFilterId = ""

    val lazyGridState = rememberLazyGridState()

    // This flag starts true and is rewritten by the effect below. It becomes SwipeRefresh's
    // swipeEnabled, so pull-to-refresh responds only while the flag is true.
    val isHeadershow = remember {
        mutableStateOf(true)
    }

    // Track whether the grid is scrolled to its very top
    LaunchedEffect(lazyGridState) {
        // The flow emits whenever firstVisibleItemIndex changes, and map turns each index into an
        // at-top flag. For example, index 0 with offset 0 gives true, and index 3 gives false.
        // distinctUntilChanged drops repeats, so the state is written only when the flag flips.
        snapshotFlow {
            lazyGridState.firstVisibleItemIndex
        }.map { index ->
            index == 0 &&
                    lazyGridState.firstVisibleItemScrollOffset == 0
        }.distinctUntilChanged().collect {
            // The effect is keyed on lazyGridState, so this collector keeps running across
            // recompositions and restarts only if a different grid state object is passed.
            isHeadershow.value = it
        }
    }

    // Both slots receive a sheet state and a coroutine scope. show() and hide() are suspending
    // calls, which is why every click handler wraps them in scope.launch instead of calling them
    // directly.
    CommonModalBottomSheetLayout(
        sheetContent = { sheetState, scope ->
            when (filterType.value) {
                "shop_list" -> {
                    // In-store shop picker: canShowAll decides whether an all-shops option is
                    // offered. maxBoxHeight caps the list at five rows; for example, a rowHeight
                    // of 48 gives 240 dp. The selected index is converted with toInt() to match
                    // the parameter type.
                    ReportFilterSheetListView(
                        canShowAllOption = inStoreReportPageFilterBarState.canShowAll.value,
                        maxBoxHeight = (rowHeight * 5).dp,
                        optionListItemModel = inStoreReportPageFilterBarState.shopDataList,
                        selectedOptionIndex = inStoreReportPageFilterBarState.selectedShopIndex.value.toInt(),
                        clickClose = {
                            scope.launch { sheetState.hide() }
                        },
                        clickResetOption = {
                            newReportViewModel.inStoreFilterState.resetShopOption()

                            newReportViewModel.refreshData()
                            scope.launch {
                                // The reset path clears the shop choice and starts a reload before
                                // hiding. Unlike an item click, it hides with no delay.
                                sheetState.hide()
                            }
                        },
                        clickItemOption = { shopDataItem ->
                            newReportViewModel.inStoreFilterState.selectedShopOption(shopDataItem)
                            newReportViewModel.refreshData()
                            scope.launch {
                                // The 200 ms delay runs inside the launched coroutine, after
                                // refreshData has already been called, so the sheet stays open for
                                // 200 ms after the tap before it starts hiding.
                                delay(200)
                                sheetState.hide()
                            }
                        }
                    )
                }

                "time_list" -> {
                    // Every in-store time preset follows the same order: store the preset key,
                    // clear any stored custom range, refresh, then hide. The custom callback
                    // instead stores the picked start and end dates through selectedCustomTime,
                    // which also takes the context.
                    ReportFilterSheetTimeListView(
                        inStoreReportPageFilterBarState = inStoreReportPageFilterBarState,
                        clickClose = {
                            scope.launch { sheetState.hide() }
                        },
                        clickTodayFilter = {
                            newReportViewModel.inStoreFilterState.selectedTimeFilter("today")
                            newReportViewModel.inStoreFilterState.resetCustomTime()
                            newReportViewModel.refreshData()
                            scope.launch {
                                sheetState.hide()
                            }
                        },
                        clickYesterDayFilter = {
                            newReportViewModel.inStoreFilterState.selectedTimeFilter("yesterday")
                            newReportViewModel.inStoreFilterState.resetCustomTime()
                            newReportViewModel.refreshData()
                            scope.launch {
                                sheetState.hide()
                            }
                        },
                        clickWeekFilter = {
                            newReportViewModel.inStoreFilterState.selectedTimeFilter("week")
                            newReportViewModel.inStoreFilterState.resetCustomTime()
                            newReportViewModel.refreshData()
                            scope.launch {
                                sheetState.hide()
                            }
                        },
                        clickMonthFilter = {
                            newReportViewModel.inStoreFilterState.selectedTimeFilter("month")
                            newReportViewModel.inStoreFilterState.resetCustomTime()
                            newReportViewModel.refreshData()

                            scope.launch {
                                sheetState.hide()
                            }
                        },
                        clickCustomTimeFilter = { startDate, endDate ->
                            newReportViewModel.inStoreFilterState.selectedTimeFilter("custom")
                            newReportViewModel.inStoreFilterState.selectedCustomTime(context, startDate, endDate)
                            newReportViewModel.refreshData()
                            scope.launch {
                                sheetState.hide()
                            }
                        }
                    )
                }

                "select_shop" -> {
                    // This branch reuses the shop list to pick a shop for navigation. It offers no
                    // all option, and passing -1 as the selected index matches no list position.
                    // The click stores the shop in the in-store state, reads back shopId and
                    // passes it to gotoOverview. The safe call skips navigation when getActivity
                    // yields null. No refreshData call is made here.
                    ReportFilterSheetListView(
                        canShowAllOption = false,
                        maxBoxHeight = (rowHeight * 5).dp,
                        optionListItemModel = inStoreReportPageFilterBarState.shopDataList,
                        selectedOptionIndex = -1,
                        clickClose = {
                            scope.launch { sheetState.hide() }
                        },
                        clickItemOption = {  shopDataItem ->
                            newReportViewModel.inStoreFilterState.selectedShopOption(shopDataItem)
                            selectedFilterId = inStoreReportPageFilterBarState.shopId
                            val overview = context.getActivity()
                            overview?.gotoOverview(selectedFilterId)

                            scope.launch {
                                // The same 200 ms pause as the in-store item click, measured from
                                // the tap, before the sheet is hidden.
                                delay(200)
                                sheetState.hide()
                            }
                        }
                    )
                }

                "attendance_time_list" -> {
                    // Attendance time presets repeat the in-store sequence and then reset the
                    // narrower filters after refreshData has been called. The reset depends on the
                    // state object's own flags, so it is read after the new time key has been
                    // stored.
                    ReportFilterSheetTimeListView(
                        attendanceTimeFilterState = attendanceReportPageFilterBarState,
                        clickClose = {
                            scope.launch { sheetState.hide() }
                        },
                        clickTodayFilter = {
                            newReportViewModel.attendanceFilterState.selectedTimeFilter("today")
                            newReportViewModel.attendanceFilterState.resetCustomTime()
                            newReportViewModel.refreshData()

                            if (newReportViewModel.attendanceFilterState.isRoleSupplier() &&
                                newReportViewModel.attendanceFilterState.canShowAll.value
                            ) {
                                // Clearing both role and account applies only when
                                // isRoleSupplier() and canShowAll are both true.
                                newReportViewModel.attendanceFilterState.resetRoleOption()
                                newReportViewModel.attendanceFilterState.resetAccountOption()
                            } else {
                                // In every other case a single resetSecondFilterOption call is
                                // made instead of the role and account resets.
                                newReportViewModel.attendanceFilterState.resetSecondFilterOption()
                            }

                            scope.launch {
                                sheetState.hide()
                            }
                        },
                        clickYesterDayFilter = {
                            newReportViewModel.attendanceFilterState.selectedTimeFilter("yesterday")
                            newReportViewModel.attendanceFilterState.resetCustomTime()
                            newReportViewModel.refreshData()

                            if (newReportViewModel.attendanceFilterState.isRoleSupplier() &&
                                newReportViewModel.attendanceFilterState.canShowAll.value
                            ) {
                                newReportViewModel.attendanceFilterState.resetRoleOption()
                                newReportViewModel.attendanceFilterState.resetAccountOption()
                            } else {
                                newReportViewModel.attendanceFilterState.resetSecondFilterOption()
                            }
                            scope.launch {
                                sheetState.hide()
                            }
                        },
                        clickWeekFilter = {
                            newReportViewModel.attendanceFilterState.selectedTimeFilter("week")
                            newReportViewModel.attendanceFilterState.resetCustomTime()
                            newReportViewModel.refreshData()

                            if (newReportViewModel.attendanceFilterState.isRoleSupplier() &&
                                newReportViewModel.attendanceFilterState.canShowAll.value
                            ) {
                                newReportViewModel.attendanceFilterState.resetRoleOption()
                                newReportViewModel.attendanceFilterState.resetAccountOption()
                            } else {
                                newReportViewModel.attendanceFilterState.resetSecondFilterOption()
                            }
                            scope.launch {
                                sheetState.hide()
                            }
                        },
                        clickMonthFilter = {
                            newReportViewModel.attendanceFilterState.selectedTimeFilter("month")
                            newReportViewModel.attendanceFilterState.resetCustomTime()
                            newReportViewModel.refreshData()

                            if (newReportViewModel.attendanceFilterState.isRoleSupplier() &&
                                newReportViewModel.attendanceFilterState.canShowAll.value
                            ) {
                                newReportViewModel.attendanceFilterState.resetRoleOption()
                                newReportViewModel.attendanceFilterState.resetAccountOption()
                            } else {
                                newReportViewModel.attendanceFilterState.resetSecondFilterOption()
                            }
                            scope.launch {
                                sheetState.hide()
                            }
                        },
                        clickCustomTimeFilter = { startDate, endDate ->
                            newReportViewModel.attendanceFilterState.selectedTimeFilter("custom")
                            newReportViewModel.attendanceFilterState.selectedCustomTime(
                                context,
                                startDate,
                                endDate
                            )
                            newReportViewModel.refreshData()

                            if (newReportViewModel.attendanceFilterState.isRoleSupplier() &&
                                newReportViewModel.attendanceFilterState.canShowAll.value
                            ) {
                                // The custom range uses the same reset rule as the presets, after
                                // storing the picked dates and refreshing.
                                newReportViewModel.attendanceFilterState.resetRoleOption()
                                newReportViewModel.attendanceFilterState.resetAccountOption()
                            } else {
                                newReportViewModel.attendanceFilterState.resetSecondFilterOption()
                            }
                            scope.launch {
                                sheetState.hide()
                            }
                        }
                    )
                }

                "attendance_shop_list" -> {
                    // The all option here requires both a supplier role and canShowAll, which is
                    // stricter than the in-store list, where canShowAll alone decides. An item
                    // click hides the sheet at once, without the 200 ms delay.
                    ReportFilterSheetListView(
                        canShowAllOption = newReportViewModel.attendanceFilterState.isRoleSupplier() &&
                                newReportViewModel.attendanceFilterState.canShowAll.value,
                        maxBoxHeight = (rowHeight * 5).dp,
                        optionListItemModel = attendanceReportPageFilterBarState.shopDataList,
                        selectedOptionIndex = attendanceReportPageFilterBarState.selectedShopIndex.value.toInt(),
                        clickClose = {
                            scope.launch { sheetState.hide() }
                        },
                        clickResetOption = {
                            newReportViewModel.attendanceFilterState.resetShopOption()

                            newReportViewModel.refreshData()

                            scope.launch {
                                sheetState.hide()
                            }
                        },
                        clickItemOption = { shopDataItem ->
                            newReportViewModel.attendanceFilterState.selectedShopOption(shopDataItem)
                            newReportViewModel.refreshData()
                            scope.launch {
                                sheetState.hide()
                            }
                        }
                    )
                }

                "attendance_role_list" -> {
                    // The role options are rebuilt from originalRoleList on every composition of
                    // this branch. A null role name becomes an empty label, and the id is kept, so
                    // choosing an option still carries the role id.
                    ReportFilterSheetListView(
                        optionListItemTitle = stringResource(R.string.attendance_all_roles),
                        maxBoxHeight = (rowHeight * 5).dp,
                        optionListItemModel = attendanceReportPageFilterBarState.originalRoleList.map {
                            // Argument order is label first and then id, as FilterBarItemModel
                            // expects here.
                            FilterBarItemModel(
                                it.name ?: "",
                                it.id,
                            )
                        },
                        selectedOptionIndex = attendanceReportPageFilterBarState.selectedRoleIndex.value.toInt(),
                        clickClose = {
                            scope.launch { sheetState.hide() }
                        },
                        clickResetOption = {
                            newReportViewModel.attendanceFilterState.resetRoleOption()
                            newReportViewModel.attendanceFilterState.resetAccountOption()

                            newReportViewModel.refreshData()
                            scope.launch {
                                // Resetting roles also clears the account choice before the reload
                                // is requested.
                                sheetState.hide()
                            }
                        },
                        clickItemOption = { shopDataItem ->
                            newReportViewModel.attendanceFilterState.selectRoleIndex(shopDataItem)
                            newReportViewModel.refreshData()
                            scope.launch {
                                // A role click stores the choice through selectRoleIndex,
                                // refreshes and hides without delay.
                                sheetState.hide()
                            }
                        }
                    )

                }

                "attendance_account_list" -> {
                    // The account options come from accountListByRole on the attendance state
                    // rather than from the bar-state alias. Reset goes through
                    // resetThirdFilterOption.
                    ReportFilterSheetListView(
                        optionListItemTitle = stringResource(R.string.attendance_all_staffs),
                        maxBoxHeight = (rowHeight * 5).dp,
                        optionListItemModel = newReportViewModel.attendanceFilterState.accountListByRole,
                        selectedOptionIndex = attendanceReportPageFilterBarState.selectedAccountIndex.value.toInt(),
                        clickClose = {
                            scope.launch { sheetState.hide() }
                        },
                        clickResetOption = {
                            newReportViewModel.attendanceFilterState.resetThirdFilterOption()

                            newReportViewModel.refreshData()
                            scope.launch {
                                sheetState.hide()
                            }
                        },
                        clickItemOption = { shopDataItem ->
                            newReportViewModel.attendanceFilterState.selectedShopIndex(shopDataItem.id)
                            newReportViewModel.refreshData()
                            scope.launch {
                                // Item clicks pass only the item's id to selectedShopIndex on the
                                // attendance state, then refresh and hide.
                                sheetState.hide()
                            }
                        }
                    )
                }
            }
        },
        content = { sheetState, scope ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .background(colorOnPrimary),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The header variant follows the selected tab name. Only the exact string
                // "attendance" selects the attendance header, and any other value gets the report
                // header.
                if (newReportViewModel.selectedTabName.value == "attendance") {
                    // The expand flag uses targetValue, so it turns true as soon as the sheet
                    // starts opening and false as soon as it starts closing, and only while the
                    // attendance time sheet is the active type. isHeaderShow is always passed as
                    // true.
                    AttendanceReportPageHeaderView(
                        isDateOptionExpand = sheetState.targetValue == ModalBottomSheetValue.Expanded &&
                                filterType.value == "attendance_time_list",
                        isHeaderShow = true,
                        clickAttendanceDateOption = {
                            filterType.value = "attendance_time_list"

                            scope.launch {
                                // filterType has already been changed at this point, so the sheet
                                // composes the attendance time branch as it appears.
                                sheetState.show()
                            }
                        }
                    )
                } else {
                    // Each expand flag pairs the sheet's target state with one filterType value.
                    // At most one of the two can be true at a time, because filterType holds a
                    // single string. Cashier permission is always passed as true.
                    ReportPageHeaderView(
                        isShopOptionExpand = sheetState.targetValue == ModalBottomSheetValue.Expanded
                                && filterType.value == "shop_list",
                        isTimeOptionExpand = sheetState.targetValue == ModalBottomSheetValue.Expanded
                                && filterType.value == "time_list",
                        isShopPermission = newReportViewModel.hasShopPermission,
                        isCashierPermission = true,
                        clickCashierOption = {
                            filterType.value = "cashier_list"

                            scope.launch {
                                // The cashier click sets its own filterType value before showing
                                // the sheet, following the same set-then-show order.
                                sheetState.show()
                            }
                        },
                        clickShopOption = {
                            filterType.value = "shop_list"

                            scope.launch {
                                // The shop click selects the shop_list body and then opens the
                                // sheet.
                                sheetState.show()
                            }
                        }
                    )
                }

                // rememberSwipeRefreshState writes the passed flag into the remembered state on
                // every recomposition, so the spinner follows loadingFlag in the view model.
                val tabRefreshState = rememberSwipeRefreshState(newReportViewModel.loadingFlag.value)

                // A pull calls onTabRefresh rather than refreshData. swipeEnabled comes from
                // isHeadershow, so the gesture is ignored whenever the effect above reports false.
                SwipeRefresh(
                    state = tabRefreshState,
                    onRefresh = {
                        newReportViewModel.onTabRefresh()
                    },
                    modifier = Modifier.fillMaxSize(),
                    swipeEnabled = isHeadershow.value,
                    indicator = { state, refreshTrigger ->
                        SwipeRefreshIndicator(
                            state = state,
                            refreshTriggerDistance = refreshTrigger
                        )
                    }
                ) {
                    // The inner column is drawn with rounded top corners of 10 dp in
                    // colorOnPrimary, and the filter content is placed inside it.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(
                                shape = RoundedCornerShape(
                                    topStart = 10.dp,
                                    topEnd = 10.dp
                                ),
                                color = colorOnPrimary
                            ),
                    ) {
                        // The content receives the same filterType state, sheet state and scope,
                        // so it can switch the sheet body and open the sheet itself.
                        // selectedFilterId is passed as its value at this composition.
                        FilterContentComposable(
                            viewModel = newReportViewModel,
                            selectedFilterId = selectedFilterId,
                            filterType = filterType,
                            scope = scope,
                            context = context,
                            inStoreReportPageFilterBarState = inStoreReportPageFilterBarState,
                            sheetState = sheetState
                        )

                    }
                }
            }
        }
    )
}
