/*
 * Renders a scrolling page of three printer cards: cloud printers, local (Bluetooth) printers and
 * print templates. Each card is drawn by PrinterTypeListItemView from an icon, title, count and
 * description. PrinterTypeListPage takes the counts from PrinterTypeListViewModel and gives each
 * card its own tap handler. A tap goes to a private helper that opens a web page through
 * WebPageViewModel, calls PrinterNavigator, or opens a RenbeTorUrls path. The page needs to be
 * hosted in an Activity, because the helpers that open web pages receive it.
 */
package cyveria

import android.app.Activity
import androidx.annotation.DrawableRes
import app.config.AppConfig
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import renbetor.RenbeTorUrls
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.web_page.view_model.WebPageViewModel
import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.brinorex.view_model.PrinterTypeListViewModel
import printer.navigation.PrinterNavigator

/**
 * Draws one tappable card: a 76dp icon on the left, a text column that stretches, and a fixed
 * chevron on the right; only onClick leaves the composable.
 */
@Composable
fun PrinterTypeListItemView(
    @DrawableRes iconRes: Int,
    title: String,
    count: Int,
    desc: String,
    onClick: () -> Unit
) {
    // clip comes before background so the white fill takes the rounded shape. The click modifier
    // comes before padding, so the 16dp padding is also tappable. The minimum height of 108dp
    // equals the 76dp icon plus 16dp padding above and below.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 108.dp)
            .clip(AppShapes.largeShape)
            .background(Color.White)
            .clickableNoIndication { onClick() }
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(76.dp)
                .clip(AppShapes.smallShape)
        )
        // weight(1f) gives this column the width left over after the 76dp icon, the 16dp chevron
        // box, the 12dp gaps and the padding, so long descriptions wrap instead of pushing the
        // chevron off the card.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                style = AppTypography.subtitle.copy(
                    color = AppColors.colorPrimaryVariant
                )
            )
            // The count is placed as a plain number before the unit string, so a count of 3 shows
            // as "3 " followed by the text of printer_printers; the text does not change for
            // singular or zero.
            Text(
                text = "$count ${stringResource(R.string.printer_printers)}",
                style = AppTypography.caption.copy(
                    color = AppColors.dividerAlt
                )
            )
            Text(
                text = desc,
                style = AppTypography.body.copy(
                    color = AppColors.colorSecondary
                )
            )
        }
        // The box is as tall as the icon (76dp) and centers the chevron. With the Row aligned to
        // the top, this keeps the chevron level with the icon's middle however tall the text
        // column grows.
        Box(
            modifier = Modifier
                .width(16.dp)
                .height(76.dp),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_more_grey),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
        }
    }
}

@Composable
fun PrinterTypeListPage() {
    // This cast throws if the composition's context is not an Activity, so the page must be set
    // inside an Activity.
    val activity = LocalContext.current as Activity
    val printerModel = viewModel<PrinterTypeListViewModel>()
    val webPageModel = viewModel<WebPageViewModel>()
    Scaffold(
        topBar = { topBar() },
        backgroundColor = AppColors.colorGray,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(12.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                PrinterTypeListItemView(
                    iconRes = R.drawable.ic_printer_cloud,
                    title = stringResource(R.string.printer_op_cloud_printer, AppConfig.brandName),
                    count = printerModel.getCloudPrinterTotalState().value,
                    desc = stringResource(R.string.printer_cloud_printer_desc),
                    onClick = { openCloudPrint(webPageModel, activity) },
                )
                PrinterTypeListItemView(
                    iconRes = R.drawable.ic_printer_bluetooth,
                    title = stringResource(R.string.printer_local_printer),
                    count = printerModel.getPrinterCountState().value,
                    desc = stringResource(R.string.printer_bluetooth_printer_desc),
                    onClick = { openBluetoothPrint() }
                )
                PrinterTypeListItemView(
                    iconRes = R.drawable.ic_print_template,
                    title = stringResource(R.string.entry_print_template),
                    count = printerModel.getPrinterCountState().value,
                    desc = stringResource(R.string.entry_print_template_desc),
                    onClick = { openPrintTemplate(activity) }
                )
                // bottom
                Spacer(Modifier)
            }
        }
    )
}

/**
 * The page's title bar: a back button that finishes the activity and the printers title.
 */
@Composable
private fun topBar() {
    CommonAppBar(title = stringResource(R.string.manage_printer))
}

/**
 * Asks WebPageViewModel to open a relative page path in the given activity; the path is passed as
 * written.
 */
private fun openCloudPrint(
    model: WebPageViewModel,
    activity: Activity
) {
    model.openPage(activity, "pages/printManage/CloudPrint")
}


/**
 * Opening the Bluetooth printer screen goes through PrinterNavigator alone and needs no Activity.
 */
private fun openBluetoothPrint() {
    PrinterNavigator.openBluetoothPrinter()
}

/**
 * Opens a path through RenbeTorUrls in the given activity; the trailing true is passed through to
 * openRenbeTorPath unchanged.
 */
private fun openPrintTemplate(activity: Activity) {
    RenbeTorUrls.openRenbeTorPath(activity, "store_manger/print_template", true)
}
