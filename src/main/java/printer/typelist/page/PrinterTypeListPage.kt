/*
 * Renders a scrollable page of three printer entry cards on a gray background, each showing an
 * icon, a title, a count line, a description and a trailing arrow, and opening its own destination
 * when tapped. PrinterTypeListPage gets two view models, reads the counts from
 * PrinterTypeListViewModel, and hands each card's data and click handler to
 * PrinterTypeListItemView, which only lays the card out. The cloud and template handlers share the
 * Activity taken from the composition context.
 */
package printer.typelist.page

import android.annotation.SuppressLint
import android.app.Activity
import androidx.annotation.DrawableRes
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
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ui.modifier.clickableNoIndication
import com.fensaren.talmero.web_page.view_model.WebPageViewModel
import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.brinorex.view_model.PrinterTypeListViewModel
import printer.route.PrinterRouter
import renbetor.RenbeTorUrls

/**
 * Clip comes before background, so the white fill follows the rounded shape. Clickable comes
 * before padding, so taps on the 16dp padding also trigger onClick.
 */
@Composable
private fun PrinterTypeListItemView(
    @DrawableRes icon: Int,
    title: String,
    count: Int,
    description: String,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 108.dp)
            .clip(AppShapes.shapeLarge)
            .background(Color.White)
            .clickableNoIndication { onClick() }
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // A null contentDescription leaves the icon out of accessibility output, so the title text
        // carries the card's meaning.
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier
                .size(76.dp)
                .clip(AppShapes.shapeSmall)
        )
        // The weight lets the text column take whatever width is left after the 76dp icon, the
        // 16dp arrow box and two 12dp gaps, so long descriptions wrap instead of pushing the arrow
        // out.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                style = AppTypography.headline.copy(color = AppColors.colorPrimaryVariant)
            )
            // The count is written before the localized word with a fixed space, so 3 becomes "3 "
            // plus the resource text in every locale, and 0 is shown as well.
            Text(
                text = "${count} "+ stringResource(R.string.printer_printers),
                style = AppTypography.caption.copy(color = AppColors.colorPrimary)
            )
            Text(
                text = description,
                style = AppTypography.body.copy(color = AppColors.colorSecondary)
            )
        }
        // The box matches the icon's 76dp height, so the arrow is centred against the icon rather
        // than the whole row, which is top-aligned.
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

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun PrinterTypeListPage() {
    // This cast throws unless the composition's context is the Activity itself, which the web-page
    // and RenbeTor openers receive.
    val context = LocalContext.current as Activity
    // viewModel() returns instances scoped to the nearest ViewModelStoreOwner, so recomposition
    // keeps the same models.
    val model: PrinterTypeListViewModel = viewModel()
    val webPageModel: WebPageViewModel = viewModel()
    // The content ignores the scaffold's inner padding, which is why the function suppresses that
    // lint check.
    Scaffold(backgroundColor = AppColors.colorGray) {
        // Padding is applied outside the scroll, so the content scrolls inside a 12dp inset, with
        // 12dp between cards.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(12.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The title resource is formatted with a fixed argument. A tap opens a relative page
            // path through WebPageViewModel using the Activity.
            PrinterTypeListItemView(
                R.drawable.ic_printer_cloud,
                stringResource(R.string.printer_op_cloud_printer, "EXAMPLEPOS"),
                model.totalCount.value,
                stringResource(R.string.printer_cloud_printer_desc),
                onClick = { webPageModel.openPage(context, "pages/printManage/CloudPrint") }
            )
            PrinterTypeListItemView(
                R.drawable.ic_printer_bluetooth,
                stringResource(R.string.printer_local_printer),
                model.bluetoothQuantity.value,
                stringResource(R.string.printer_bluetooth_printer_desc),
                onClick = { PrinterRouter.instance.openBluetoothPrinter() }
            )
            // A tap passes the Activity and a relative path to RenbeTorUrls.openRenbeTorPath.
            PrinterTypeListItemView(
                R.drawable.ic_print_template,
                stringResource(R.string.entry_print_template),
                model.bluetoothQuantity.value,
                stringResource(R.string.entry_print_template_desc),
                onClick = {
                    RenbeTorUrls.openRenbeTorPath(
                        context,
                        "store_manger/print_template",
                        true
                    )
                }
            )
            // The zero-size spacer still takes part in spacedBy, which adds one more 12dp gap
            // after the last card at the bottom of the scroll.
            Spacer(Modifier)
        }
    }
}
