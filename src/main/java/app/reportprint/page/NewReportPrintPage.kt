/*
 * Builds the screen where the user picks which reports to print and then starts printing. The top
 * composable shows a loading, content or empty view based on the view model's load state, and adds
 * a shaded loading view while printing runs. Every composable here uses one
 * NewReportPrintViewModel from viewModel(), either directly or passed in, so they all share the
 * same selection in selectedReports. Tapping a row calls toggleReport, and the bottom button calls
 * generateReport. A failure dialog and a printing toast each show while a view model flag is true,
 * and each clears its own flag.
 */
package app.reportprint.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography
import app.common.util.TimezoneDateManager
import app.report.titles.titleForKey
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonStateTipsDialog
import com.fensaren.talmero.ui.view.CommonToast
import com.fensaren.talmero.ui.view.StateTipsDialogType
import com.fensaren.phone_report.R
import com.fensaren.phone_report.report_print.view_model.NewReportPrintViewModel
import printer.navigation.PrinterNavigator

@Composable
fun NewReportPrintPage() {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so the call in
    // PageContentView reaches this same object and its state.
    val vm: NewReportPrintViewModel = viewModel()
    // NoLoading draws nothing, and any state not named here falls through to the empty view.
    when (vm.loadState.value) {
        LoadState.Loading -> CommonLoading(modifier = Modifier.fillMaxSize())
        LoadState.Completed -> PageContentView()
        LoadState.NoLoading -> {
            // Do nothing
        }
        else -> CommonEmpty(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 50.dp)
        )
    }
    // 添加打印Loading
    if (vm.printing.value) {
        // This is emitted after the state view, so while printing is true it adds a second
        // full-size loading view with the shadow background.
        CommonLoading(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.colorShadow)
        )
    }
}

@Composable
fun ReportModuleItemView(text: String, selected: Boolean, onClick: () -> Unit) {
    // The whole 60dp row takes the tap, not just the icon or the text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .clickableNoIndication(onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the icon drawable changes with selection; the text style stays the same either way.
        Image(
            painter = painterResource(
                id = if (selected) R.drawable.ic_printer_selected
                else R.drawable.ic_option_unselected
            ),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        Text(
            text = text,
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
        )
    }
}

@Composable
fun ReportModuleView(
    title: String,
    items: List<String>,
    selectedItems: List<String>,
    itemOnClick: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White),
        horizontalAlignment = Alignment.Start
    ) {
        val horizontalPadding = 16.dp
        Text(
            text = title, modifier = Modifier
                .padding(horizontal = horizontalPadding),
            style = AppTypography.body.copy(color = AppColors.colorSecondary)
        )
        // Each key is displayed through titleForKey(), but the raw key is what gets matched
        // against selectedItems and passed to itemOnClick. Selection therefore works on keys, not
        // titles. If a key appears twice in items, both rows show the same selected state.
        for (item in items) {
            ReportModuleItemView(
                text = item.titleForKey(),
                selected = selectedItems.contains(item),
                onClick = {itemOnClick(item)}
            )
            // A divider follows every item, the last one included, and is inset by the same 16dp
            // as the title.
            Divider(
                modifier = Modifier.padding(start = horizontalPadding),
                color = AppColors.colorGray
            )
        }
    }
}

@Composable
fun PageContentView() {
    val vm: NewReportPrintViewModel = viewModel()
    // The top bar is empty and the bottom bar holds the print button. The content receives
    // rootPadding so the body can stay clear of that bar.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { },
        bottomBar = { pageContentBottomBar(vm) },
        backgroundColor = Color.White,
        content = { rootPadding -> pageContentBody(vm, rootPadding) }
    )
    // 打印不成功弹窗
    if (vm.isPrinting.value) {
        // Dismiss and confirm both clear printFailed first so the dialog closes. Confirm then also
        // opens the printer type list.
        CommonStateTipsDialog(
            dialogType = StateTipsDialogType.Warning,
            title = stringResource(id = R.string.print_failed_title),
            content = stringResource(id = R.string.printer_not_connected),
            confirmText = stringResource(id = R.string.to_connect),
            onDismissRequest = { vm.isPrinting.value = false },
            onConfirm = {
                vm.isPrinting.value = false
                PrinterNavigator.openPrinterTypeList()
            }
        )
    }
    // 添加打印中的toast提示
    if (vm.isPrintingOrder.value) {
        // The toast clears printingDialog when its duration ends, so it shows once each time the
        // flag is set to true.
        CommonToast(
            text = stringResource(id = R.string.printing),
            onDismissRequest = { vm.isPrintingOrder.value = false }
        )
    }
}

@Composable
fun pageContentBottomBar(vm: NewReportPrintViewModel) {
    CommonDividerBottomView {
        // The button is disabled with an empty selection, and onClicked checks again, so
        // generateReport runs only when at least one report is selected.
        CommonButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.common_print),
            size = ButtonSize.Large,
            enabled = vm.selectedReports.isNotEmpty(),
            onClick = {
                if (vm.selectedReports.isNotEmpty()) {
                    vm.generateReport()
                }
            }
        )
    }
}

@Composable
fun pageContentBody(vm: NewReportPrintViewModel, rootPadding: PaddingValues) {
    // Only the Scaffold's bottom inset is applied, which keeps the last section scrollable above
    // the bottom bar; no top inset is needed because the top bar is empty.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(bottom = rootPadding.calculateBottomPadding())
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Both ends of the range are formatted through TimezoneDateManager with the same
            // day-level pattern. Two times on the same day therefore give equal strings.
            val startDateString = TimezoneDateManager.formatTime(
                time = vm.startTime,
                pattern = "dd.MM.yyyy"
            )
            val endDateString = TimezoneDateManager.formatTime(
                time = vm.endTime,
                pattern = "dd.MM.yyyy"
            )
            // If the start and end strings are equal, a single date follows the label. Otherwise
            // the text reads label:start~end, for example a one-day range shows one date while a
            // week shows both ends joined by a tilde.
            Text(
                text = stringResource(R.string.report_time) + ":" + startDateString +
                        (if (startDateString == endDateString) "" else "~$endDateString"),
                style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant),
            )
            // This hint appears only while nothing is selected, which is exactly when the print
            // button is disabled.
            if (vm.selectedReports.isEmpty()) {
                Text(
                    text = stringResource(R.string.at_least_chose_one_item),
                    style = AppTypography.caption.copy(color = AppColors.colorOnBackground),
                )
            }
        }
        // 门店订单报告
        Spacer(modifier = Modifier.height(4.dp))
        // The in-store section is always shown. Both sections pass the same selectedReports and
        // toggleReport, so one selection spans both lists.
        ReportModuleView(
            title = stringResource(R.string.report_in_lordevik),
            items = vm.inStoreReportKeys,
            selectedItems = vm.selectedReports,
            itemOnClick = { item -> vm.toggleReport(item) }
        )
        // 在线订单报告
        if (vm.onlineEnabled.value) {
            // The spacer and the online section render only while onlineEnabled is true.
            Spacer(modifier = Modifier.height(20.dp))
            ReportModuleView(
                title = stringResource(R.string.report_online_synorio_report),
                items = vm.onlineReportKeys,
                selectedItems = vm.selectedReports,
                itemOnClick = { item -> vm.toggleReport(item) }
            )
        }
    }
}
