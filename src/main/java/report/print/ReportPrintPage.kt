/*
 * Shows a print screen where the user picks which report types to print, then hands the chosen
 * keys to the view model. On first composition, a saved JSON list of type keys is read from
 * preferences into an observable list. If that list is missing, empty or unreadable, it falls back
 * to a default list and saves it. The list is shared by every row, the print button and the
 * warning text, so toggling a row recomposes all of them. Flags on the view model open a
 * printer-offline warning or a printing dialog, and each dialog's callbacks clear its flag.
 */
package report.print

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.StateTipsDialogType
import com.fensaren.phone_report.R
import com.fensaren.phone_report.report_print.view_model.ReportPrintViewModel
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonStateTipsDialog
import com.fensaren.talmero.ui.view.CommonToast
import app.theme.AppColors
import app.theme.AppTypography
import app.ext.clickableNoIndication
import de.PreferenceStore
import printer.route.PrinterRouter

/**
 * The content lambda below ignores the inner padding Scaffold passes in.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun ReportPrintPage() {
    val viewModel: ReportPrintViewModel = viewModel<ReportPrintViewModel>()
    // Observable state list, so adding or removing keys recomposes the rows, the button's enabled
    // state and the empty-selection hint.
    val selectedTypeList = remember { mutableStateListOf<String>() }
    // The Unit key runs this load once each time the page enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        var localReportPrintList: List<String>? = emptyList()
        val savedJson = PreferenceStore.getString(
            Utils.getApp(),
            "preference_key_print_report_type",
            ""
        )
        // An empty stored string skips parsing, so the list stays empty and the default branch
        // runs.
        if (!StringUtils.isEmpty(savedJson)) {
            try {
                // Gson only gets the raw List class, so the elements are whatever the JSON holds;
                // string keys stay strings.
                localReportPrintList = GsonUtils.fromJson<List<String>>(savedJson, List::class.java)
            } catch (e: Exception) {
                // an unreadable saved value falls back to the default selection below
            }
        }
        // Cleared first so the list holds only the loaded or default keys, never those plus older
        // entries.
        selectedTypeList.clear()
        // Also true when parsing failed or the saved list was empty, for example "[]".
        if (!localReportPrintList.isNullOrEmpty()) {
            selectedTypeList.addAll(localReportPrintList)
        } else {
            selectedTypeList.addAll(
                listOf(
                    "summary",
                    "order_report",
                    "payment_report"
                )
            )
            // Only this fallback path writes the preference here, so the next load finds the
            // default list stored.
            PreferenceStore.putString(
                Utils.getApp(),
                "preference_key_print_report_type",
                GsonUtils.toJson(selectedTypeList)
            )
        }
    }
    Scaffold(
        Modifier
            .fillMaxSize(),
        topBar = {
            TopAppBar(title = { Text(text = stringResource(R.string.common_print)) })
        },
        bottomBar = {
            CommonButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                text = stringResource(R.string.common_print),
                size = ButtonSize.Large,
                enable = selectedTypeList.size > 0,
                onClick = {
                    if (selectedTypeList.size > 0) {
                        // Checked again here even though the button is disabled when the list is
                        // empty.
                        viewModel.printReport(selectedTypeList)
                    }
                },
            )
        },
        backgroundColor = Color.White,
    ) {
        Column(
            modifier = Modifier
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // With start A and end B this reads "label:A~B". When both dates are equal it shows
            // just "label:A".
            Text(
                text = "${stringResource(R.string.report_time)}:${viewModel.startDate}${if (viewModel.endDate != viewModel.startDate) "~${viewModel.endDate}" else ""}",
                style = AppTypography.bodyMedium.copy(color = Color.Black)
            )
            // Shown only while nothing is selected, which is the same state that disables the
            // print button.
            if (selectedTypeList.size == 0) {
                Text(
                    text = stringResource(R.string.at_least_chose_one_item),
                    style = AppTypography.bodySmall.copy(color = AppColors.colorOnBackground),
                    modifier = Modifier.padding(top = 12.dp)
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            // Rows follow the view model's reportTypes order, not the order of the selection list.
            // A saved key missing from reportTypes gets no row but stays selected.
            viewModel.reportTypes.forEach { reportType ->
                printTypeItem(
                    reportType,
                    selectedTypeList.contains(reportType),
                    selectedTypeList
                )
                Divider(
                    modifier = Modifier.padding(vertical = 16.dp),
                    color = AppColors.colorGray,
                    thickness = 1.dp,
                    startIndent = 0.dp
                )
            }
        }
    }

    // Both buttons reset the flag so the dialog closes. Only the positive button also opens the
    // printer type list.
    if (viewModel.offlineFlag.value) {
        CommonStateTipsDialog.show(
            type = StateTipsDialogType.Warning,
            title = stringResource(R.string.print_failed_title),
            message = stringResource(R.string.printer_not_connected),
            positiveButtonText = stringResource(R.string.to_connect),
            onNegativeButtonClick = { viewModel.offlineFlag.value = false },
            onPositiveButtonClick = {
                viewModel.offlineFlag.value = false
                PrinterRouter.instance.openPrinterTypeList()
            }
        )
    }
    // The trailing lambda clears emptyFlag, which stops this dialog from being shown again.
    if (viewModel.emptyFlag.value) {
        PrintingDialog.show(
            title = stringResource(R.string.printing),
        ) { viewModel.emptyFlag.value = false }
    }
}


/**
 * isSelect is a snapshot taken by the caller, and the click changes the shared list. The next
 * recomposition passes a fresh isSelect, so the row's icon and the click's branch stay in sync.
 */
@Composable
fun printTypeItem(type: String, isSelect: Boolean, selectedTypeList: MutableList<String>) {
    Row(
        modifier = Modifier.fillMaxWidth().clickableNoIndication {
            // A selected key is removed and an unselected one is added, so this row never adds a
            // duplicate key.
            if (isSelect) {
                selectedTypeList.remove(type)
            } else {
                selectedTypeList.add(type)
            }
        },
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // A selected row shows the check image. An unselected row shows an empty 24dp circle of
        // the same size, so the text does not shift.
        if (isSelect) {
            Image(
                painterResource(R.drawable.ic_type_select),
                null,
                modifier = Modifier.size(24.dp),
            )
        } else {
            Box(
                Modifier
                    .size(24.dp)
                    .border(
                        width = 1.dp,
                        color = AppColors.colorDisabled,
                        shape = CircleShape
                    )
            )
        }
        Text(
            text = type.toReportName(),
            style = AppTypography.bodyLarge.copy(color = AppColors.colorPrimaryVariant)
        )
    }
}

/**
 * Maps known report keys to localized names through StringUtils.getString. For example,
 * "order_report" becomes the order-report string.
 */
fun String.toReportName(): String {
    return when (this) {
        "summary" -> StringUtils.getString(R.string.print_summary)
        "category_sale_report" -> StringUtils.getString(R.string.print_report_category_report)
        "payment_report" -> StringUtils.getString(R.string.print_payment_report)
        "order_report" -> StringUtils.getString(R.string.print_report_order_report)
        "product_sale_report" -> StringUtils.getString(R.string.print_report_product_report)
        else -> {
            // Unknown keys are shown as they are, so "foo" displays as "foo".
            return this
        }
    }
}
