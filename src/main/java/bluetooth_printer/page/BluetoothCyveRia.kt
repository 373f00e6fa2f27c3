/*
 * Renders the local Bluetooth printer screen: an app bar, then either an empty placeholder or a
 * two-tab header with a two-page horizontal pager, and a bottom button bar. The selected tab index
 * lives in BluetoothPrinterViewModel.count, which the tab row, the pager and the bottom bar all
 * read. Tab clicks write the index, one LaunchedEffect animates the pager to it, and another
 * writes swipes back into it. The bottom bar shows an add-printer button for index 0 and
 * resume/save buttons for index 1.
 */
package bluetooth_printer.page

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
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonIndicator
import app.pager.rememberPagerState
import app.theme.AppColors
import app.theme.AppTypography
import app.ui.modifier.clickableNoIndication
import bluetooth_printer.page.parts.PageParts
import com.google.accompanist.pager.HorizontalPager
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.bluetooth_printer.view_model.BluetoothPrinterAutoPrintViewModel
import com.fensaren.phone_printer.bluetooth_printer.view_model.BluetoothPrinterListViewModel
import com.fensaren.phone_printer.bluetooth_printer.view_model.BluetoothPrinterViewModel
import printer.route.PrinterRouter

@Composable
fun BluetoothCyveRia() {

    // viewModel() resolves instances scoped to the current ViewModelStoreOwner, so the tab row and
    // the bottom bar, which call it again, receive these same instances and share count.
    val viewModel = viewModel<BluetoothPrinterViewModel>()
    val listViewModel = viewModel<BluetoothPrinterListViewModel>()
    // The pager always starts on page 0 whatever count holds; on first composition the effect
    // keyed on count scrolls it to the stored index.
    val pager = rememberPagerState(0)

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement =  Arrangement.Top,
        horizontalAlignment =  Alignment.Start
    ) {
        // 标题
        CommonAppBar(text = stringResource(R.string.printer_local_printer))
        // With no printers the tabs and pager are skipped entirely, but the bottom bar below still
        // renders from count.
        if (listViewModel.printerList.isEmpty()) {
            EmptyView()
        } else {
            OnlineOrderDetailTabsView()
            // 显示切换标签的下方的长横线
            Divider(color = AppColors.colorOnSurface, thickness = 1.dp)
            // 切换当前页的动画
            LaunchedEffect(viewModel.count.value) {
                // Keyed on the count value, so each change restarts the effect. For example, a tab
                // click setting count to 1 cancels any running scroll and animates to page 1.
                pager.animateScrollToPage(viewModel.count.value)
            }
            // 切换当前页状态改变
            LaunchedEffect(pager.currentPage) {
                // Carries swipes back into the shared state. Swiping from page 0 to 1 makes
                // currentPage 1 and sets count to 1; that re-runs the effect above, whose target
                // is already the current page.
                viewModel.count.value = pager.currentPage
            }
            // The page count of 2 has to match the two titles in the tab row and the 0 and 1
            // branches of BottomButton.
            HorizontalPager(
                count = 2,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                state = pager
            ) {
                PageParts.pageContent()
            }
        }
        // Placed outside the if, so the buttons appear even when the printer list is empty.
        BottomButton()
    }
}
/**
 * Builds the tab header from count, so a tab click and a pager swipe both update the same
 * highlighted tab.
 */
@Composable
private fun OnlineOrderDetailTabsView() {
    val viewModel = viewModel<BluetoothPrinterViewModel>()
    val arrList = listOf(
        stringResource(R.string.printer_my_printer),
        stringResource(R.string.printer_auto_print)
    )
    val currentIndex = viewModel.count.value
    TabRow(
        selectedTabIndex = currentIndex,
        backgroundColor = Color.White,
        indicator = {
            CommonIndicator.Indicator(color = AppColors.colorPrimary, tabPosition = it[currentIndex])
        },
        divider = { PageParts.tabDivider() },
        tabs = {
            arrList.forEachIndexed { index, title ->
                val selected = index == currentIndex
                // The typography switches immediately, while the text color animates over 250 ms
                // toward primary when the tab is selected and toward primaryVariant otherwise.
                val style = (if (selected) AppTypography.tabSelected() else AppTypography.tabUnselected()).copy(
                    color = animateColorAsState(
                        targetValue = if (selected) AppColors.colorPrimary else AppColors.colorPrimaryVariant,
                        animationSpec = tween(250, easing = FastOutSlowInEasing)
                    ).value
                )
                Text(
                    text = title,
                    modifier = Modifier
                        .clickableNoIndication {
                            // The click only updates the view model; the pager follows through the
                            // LaunchedEffect keyed on count, not through a direct scroll here.
                            viewModel.setCount(index)
                        }
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                    style = style,
                    textAlign = TextAlign.Center
                )
            }
        }
    )
}
/**
 * Declared on ColumnScope so weight(1f) can fill the space between the app bar and the bottom bar,
 * keeping the buttons at the bottom.
 */
@Composable
private fun ColumnScope.EmptyView() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f)
            .padding(top = 44.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription marks the image as decorative for accessibility services.
        Image(
            painter = painterResource(id = R.drawable.ic_printer_selector_empty),
            modifier = Modifier
                .width(160.dp)
                .height(124.dp),
            contentDescription = null
        )
        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = stringResource(R.string.printer_no_printer_available),
            style = AppTypography.body().copy(
                color = AppColors.colorSecondary
            )
        )
    }
}
@Composable
private fun BottomButton() {
    val viewModel = viewModel<BluetoothPrinterViewModel>()
    val autoPrintViewModel = viewModel<BluetoothPrinterAutoPrintViewModel>()
    CommonDividerBottomView() {
        // Only 0 and 1 have branches, so any other count value leaves the bar empty.
        when (viewModel.count.value) {
            0 -> {
                CommonButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.printer_add_printer),
                    size = ButtonSize.Large
                ) {
                    // Adding a printer leaves this screen through the shared PrinterRouter
                    // instance.
                    PrinterRouter.instance.openAddPrinter()
                }
            }
            1 -> {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment =  Alignment.Top
                ) {
                    CommonButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.printer_resume),
                        style = ButtonStyle.OutlineAccent,
                        size = ButtonSize.Large
                    ) {
                        // Both auto-print buttons act on BluetoothPrinterAutoPrintViewModel
                        // instead of the view model that holds the tab index.
                        autoPrintViewModel.resumeOnClick()
                    }
                    CommonButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.common_save),
                        size = ButtonSize.Large
                    ) {
                        autoPrintViewModel.saveOnClick()
                    }
                }
            }
        }
    }
}
