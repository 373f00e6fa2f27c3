/*
 * Builds the Bluetooth printer screen: an app bar, then either an empty placeholder or a two-tab
 * header over a two-page horizontal pager, and a bottom action bar whose buttons depend on the
 * current tab. The tab row, the pager and the bottom bar all key off one shared selectedIndex held
 * in BluetoothPrinterViewModel. Tab taps write that index. The pager's own page changes are
 * written back to it, so swiping and tapping stay in step. BluetoothPrinterListViewModel's printer
 * list only decides whether the tabs and pager are shown at all.
 */
package com.fensaren.phone_printer.bluetooth_printer.ui.page

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.talmero.ui.view.CommonIndicator
import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.bluetooth_printer.view_model.BluetoothPrinterAutoPrintViewModel
import com.fensaren.phone_printer.bluetooth_printer.view_model.BluetoothPrinterListViewModel
import com.fensaren.phone_printer.bluetooth_printer.view_model.BluetoothPrinterViewModel
import printer.navigation.PrinterNavigator

@OptIn(ExperimentalPagerApi::class)
@Composable
fun BluetoothCyveRia(){
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so this page,
    // BottomButton and OnlineOrderDetailTabsView all read and write the same selectedIndex.
    val subscriptionViewModel: BluetoothPrinterViewModel = viewModel()
    val printerListViewModel: BluetoothPrinterListViewModel = viewModel()
    val pagerState = rememberPagerState()
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CommonAppBar(title = stringResource(id = R.string.printer_local_printer))
        // With an empty printer list the tabs and pager are not composed. BottomButton below is
        // still composed, so its buttons keep following whatever selectedIndex was last set.
        if (printerListViewModel.printers.isEmpty()) {
            EmptyView()
        } else {
            OnlineOrderDetailTabsView()
            Divider(color = AppColors.colorOnSurface, thickness = 1.dp)
            // Tab-to-pager direction: whenever selectedIndex changes, the effect restarts and
            // animates the pager to that page.
            LaunchedEffect(subscriptionViewModel.selectedIndex.value) {
                pagerState.animateScrollToPage(subscriptionViewModel.selectedIndex.value)
            }

            // Pager-to-tab direction: a swipe changes currentPage and writes it back. For example,
            // tapping tab 1 sets the index to 1, the effect above scrolls to page 1, and this
            // effect writes 1 again. That value is unchanged, so neither effect restarts and the
            // loop ends.
            LaunchedEffect(pagerState.currentPage) {
                subscriptionViewModel.selectedIndex.value = pagerState.currentPage
            }

            // weight(1f) gives the pager the height left after the app bar and tabs, which keeps
            // BottomButton at the bottom. The count of 2 must match the two tab labels and the two
            // index cases in BottomButton.
            HorizontalPager(
                count = 2,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                state = pagerState
            ) {
                // Page 0 is the printer list and page 1 the auto print settings.
                when (it) {
                    0 -> {
                        BluetoothPrinterListPage()
                    }
                    1 -> {
                        BluetoothPrinterAutoPrintPage()
                    }
                }
            }
        }
        // The bottom bar is composed outside the if/else, so it appears whether or not printers
        // exist.
        BottomButton()
    }
}

@Composable
fun BottomButton() {
    // This is the same shared view model as in BluetoothCyveRia. autoPrintViewModel is used
    // only by the buttons of the second tab.
    val subscriptionViewModel: BluetoothPrinterViewModel = viewModel()
    val autoPrintViewModel: BluetoothPrinterAutoPrintViewModel = viewModel()
    CommonDividerBottomView {
        // Only indices 0 and 1 produce buttons; any other value leaves the bottom view empty.
        when (subscriptionViewModel.selectedIndex.value) {
            0 -> {
                // On the first tab, a single full-width button opens the add-printer page through
                // PrinterNavigator.
                CommonButton(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = stringResource(id = R.string.printer_add_printer),
                    size = ButtonSize.Large,
                    onClick = {
                        PrinterNavigator.addCyveRia()
                    }
                )
            }

            1 -> {
                // The two buttons split the row equally through weight(1f) and are spaced 12dp
                // apart.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Calls refreshAutoPrintConditions on the auto-print view model; nothing on
                    // this page reads its result.
                    CommonButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(id = R.string.printer_resume),
                        style = ButtonStyle.OutlineAccent,
                        size = ButtonSize.Large,
                        onClick = {
                            autoPrintViewModel.refreshAutoPrintConditions()
                        }
                    )
                    // Calls saveAutoPrint on the same auto-print view model.
                    CommonButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(id = R.string.common_save),
                        size = ButtonSize.Large,
                        onClick = {
                            autoPrintViewModel.saveAutoPrint()
                        }
                    )
                }
            }
        }
    }
}

@Composable
fun ColumnScope.EmptyView() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .padding(top = 44.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_printer_selector_empty),
            contentDescription = null,
            modifier = Modifier
                .width(160.dp)
                .height(124.dp)
        )
        Text(
            text = stringResource(id = R.string.printer_no_printer_available),
            modifier = Modifier.padding(top = 16.dp),
            style = AppTypography.body.copy(color = AppColors.colorSecondary)
        )
    }
}

@Composable
fun OnlineOrderDetailTabsView() {
    val subscriptionViewModel: BluetoothPrinterViewModel = viewModel()
    // List order defines the tab indices: 0 is my printer and 1 is auto print, matching the pager
    // pages and the BottomButton cases.
    val tabList = listOf(
        stringResource(id = R.string.printer_my_printer),
        stringResource(id = R.string.printer_auto_print)
    )
    // The index is read from state, so a change recomposes the row. It must be 0 or 1, because the
    // indicator looks up it[index] in the list of tab positions.
    val index = subscriptionViewModel.selectedIndex.value
    TabRow(
        selectedTabIndex = index,
        backgroundColor = Color.White,
        indicator = {
            CommonIndicator(
                currentTabPosition = it[index],
                color = AppColors.dividerAlt,
            )
        },
        divider = {}
    ) {
        // Style is chosen by comparing each tab with the selected index. The text colour animates
        // over 250ms with FastOutSlowIn easing, moving toward dividerAlt when selected and primary
        // otherwise.
        tabList.forEachIndexed { tabIndex, label ->
            Text(
                text = label,
                modifier = Modifier
                    .clickableNoIndication {
                        // A tap only updates selectedIndex; the LaunchedEffect in
                        // BluetoothCyveRia then scrolls the pager to match.
                        subscriptionViewModel.setSelectedIndex(tabIndex)
                    }
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                textAlign = TextAlign.Center,
                style =
                when (tabIndex == index) {
                    // 选中状态
                    true ->
                        AppTypography.tabSelected
                    // 未选中状态
                    false ->
                        AppTypography.tabUnselected
                }
                    .copy(
                        color = animateColorAsState(
                            targetValue = if (tabIndex == index) AppColors.dividerAlt else AppColors.colorPrimaryVariant,
                            animationSpec = tween(
                                durationMillis = 250,
                                easing = FastOutSlowInEasing
                            )
                        ).value
                    )
            )
        }
    }
}
