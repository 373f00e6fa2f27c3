/*
 * Renders a screen for choosing which report keys to print for a time range, then starting the
 * print. NewReportPrintPage picks what to show from the view model's load state and only builds
 * PageContentView once loading has completed. Each composable here calls viewModel() for the same
 * NewReportPrintViewModel type, so they share one instance and its selection list and print flags.
 * ReportModuleView turns a list of keys into rows of ReportModuleItemView, and each row's click
 * goes back to toggleReportSelection. The printing, printFailed and showPrinting flags on the
 * model drive the loading overlay, the failure dialog and the toast.
 */
package app.report.singletons

import android.annotation.SuppressLint

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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

import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonStateTipsDialog
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonToast
import app.date.TimezoneDateManager
import app.report.reportTitle
import app.theme.AppColors
import app.theme.AppTypography
import app.ext.clickableNoIndication

import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.StateTipsDialogType
import com.fensaren.phone_report.R
import com.fensaren.phone_report.report_print.view_model.NewReportPrintViewModel

import printer.route.PrinterRouter

@Composable
fun NewReportPrintPage(){
    // viewModel() with the default owner returns the instance scoped to the nearest
    // ViewModelStoreOwner, so this is the same object PageContentView obtains.
    val model = viewModel<NewReportPrintViewModel>()

    val view = model.loadState.value

    // NoLoading draws nothing, and any state other than the three listed falls through to the
    // empty view.
    when(view){
        LoadState.NoLoading -> {}
        LoadState.Completed -> {
            PageContentView()
        }
        LoadState.Loading -> {
            CommonLoading(modifier = Modifier.fillMaxSize())
        }
        else -> {
            CommonEmpty(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 50.dp),
            )
        }
    }
    // The overlay is emitted after the when block, so it draws over whatever content that block
    // produced, with a shaded background while a print runs.
    if (model.printing.value) {
        CommonLoading(Modifier.fillMaxSize().background(AppColors.colorShadow))
    }
}

@Composable
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
fun PageContentView(){
    val model = viewModel<NewReportPrintViewModel>()

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {},
        bottomBar = {
            CommonDividerBottomView {
                // The enabled flag follows the selection, so the button is inactive while no
                // report key is chosen.
                CommonButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.common_print),
                    size = ButtonSize.Large,
                    enabled = model.selectedReportKeys.isNotEmpty(),
                ) {
                    // The selection is checked again here, so printReport is only reached with at
                    // least one key selected.
                    if (model.selectedReportKeys.isNotEmpty()) {
                        model.printReport()
                    }
                }
            }
        },
        backgroundColor = Color.White
    ) { it ->
        val start = TimezoneDateManager.instance.formatMillis(
            millis = model.startTime,
            pattern = "dd.MM.yyyy"
        )
        // Both bounds use the same day pattern, so times on the same calendar day produce equal
        // strings and the range collapses to one date below.
        val end = TimezoneDateManager.instance.formatMillis(
            millis = model.endTime,
            pattern = "dd.MM.yyyy"
        )
        // The bottom padding comes from the Scaffold's inner padding, which keeps the last rows
        // from sitting under the print button bar.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(bottom = it.calculateBottomPadding())
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The range is built from the formatted strings. If start and end format alike,
                // only the start date follows the label. Otherwise the two are joined with a
                // tilde.
                Text(
                    text = "${stringResource(R.string.report_time)}:$start${if (start == end) "" else "~$end"}",
                    style = AppTypography.subtitle.copy(color = AppColors.colorPrimaryVariant)
                )
                //警告提示
                if (model.selectedReportKeys.isEmpty()) {
                    Text(
                        text = stringResource(R.string.at_least_chose_one_item),
                        style = AppTypography.caption.copy(color = AppColors.colorOnBackground)
                    )
                }
            }
            Spacer(modifier = Modifier.height(4.dp))
            // The in-store and online sections both read and write selectedReportKeys, so one
            // print request covers the keys chosen in either list.
            ReportModuleView(
                title = stringResource(R.string.report_in_lordevik),
                items = model.inStoreReportKeys,
                selectedItems = model.selectedReportKeys,
                itemOnClick = { key ->
                    model.toggleReportSelection(key)
                }
            )
            //在线订单
            if (model.featureAccessState.value) {
                // The online section and its spacer only appear while featureAccessState is true,
                // though keys already selected from it stay in the shared list.
                Spacer(modifier = Modifier.height(20.dp))
                ReportModuleView(
                    title = stringResource(R.string.report_online_synorio_report),
                    items = model.onlineReportKeys,
                    selectedItems = model.selectedReportKeys,
                    itemOnClick = { key ->
                        model.toggleReportSelection(key)
                    }
                )
            }
        }
    }

    //打印失败
    if (model.printFailed.value) {
        // Both buttons clear printFailed to close the dialog. Confirm also opens the printer type
        // list so a printer can be connected.
        CommonStateTipsDialog(
            type = StateTipsDialogType.Warning,
            title = stringResource(R.string.print_failed_title),
            content = stringResource(R.string.printer_not_connected),
            onCancel = {
                model.printFailed.value = false
            },
            onConfirm = {
                model.printFailed.value = false
                PrinterRouter.instance.openPrinterTypeList()
            },
            confirmTitle = stringResource(R.string.to_connect),
        )
    }

    //正在打印
    if (model.showPrinting.value) {
        // Dismissing the toast resets showPrinting, so it shows once per time the model sets the
        // flag.
        CommonToast(
            text = stringResource(R.string.printing),
            onDismiss = {
                model.showPrinting.value = false
            })
    }
}

/**
 * Draws one fixed-height, tappable row with a selection icon and label. The tap applies no ripple
 * and simply calls onClick.
 */
@Composable
fun ReportModuleItemView(text:String, selected: Boolean, onClick:()->Unit){
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .clickableNoIndication {
                onClick()
            }
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The icon is the only visual cue for selection, switching between two drawables. It has
        // no content description.
        Image(
            painter = painterResource(
                id = if(selected) R.drawable.ic_printer_selected
                else R.drawable.ic_option_unselected
            ),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
        )
        Text(
            text = text,
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
        )
    }
}

/**
 * Draws a titled block with one row per key, in the order of items. A key's label comes from
 * reportTitle, and it counts as selected when selectedItems contains it.
 */
@Composable
fun ReportModuleView(
    title: String,
    items: List<String>,
    selectedItems: List<String>,
    itemOnClick: (String)->Unit,
){
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = title,
            style = AppTypography.body.copy(color = app.theme.AppColors.colorSecondary),
        )
        items.forEach { key ->
            val item = reportTitle(key)
            // Membership is checked by equality against the whole selected list for each row. A
            // key listed twice in items draws two rows that toggle together.
            val selected = selectedItems.contains(key)
            ReportModuleItemView(
                text = item,
                selected = selected,
                onClick = {
                    itemOnClick(key)
                }
            )
            // A divider, inset to line up with the row content, follows every row, including the
            // last one.
            Divider(
                modifier = Modifier.padding(start = 16.dp),
                color = AppColors.colorGray
            )
        }
    }
}
