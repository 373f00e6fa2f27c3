/*
 * Shows a stacked list of printer connection methods, followed by a separate Cancel row. Each
 * method row reports its raw key through onSelected. The row whose key equals selectedBrand is
 * tinted differently. Cancel reports only through onCancel. The sheet keeps no state of its own,
 * so the caller decides what happens after either callback.
 */
package app.printer.ipinput

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ext.clickableNoIndication
import app.printername.getConnectMethodLabel
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.phone_printer.R

@Composable
fun PrinterConnectMethodSheet(
    selectedBrand: String,
    onSelected: (String) -> Unit,
    onCancel: () -> Unit,
) {
    // These keys go unchanged both to onSelected and to PrinterStrings.getConnectMethodLabel, and
    // list order sets the top-to-bottom row order, so any key added here also reaches the label
    // lookup.
    val methods = listOf("bluetooth", "lan")

    // The rows are white and the Column behind them uses the surface colour, so the 1dp spacing
    // leaves thin surface-coloured lines that act as dividers between rows.
    Column(
        Modifier
            .fillMaxWidth()
            .background(AppColors.colorGray),
        verticalArrangement = Arrangement.spacedBy(1.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        methods.forEach { method ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .clickableNoIndication(
                        onClick = {
                            onSelected(method)
                        }
                    )
                    .padding(0.dp, 16.dp),
                contentAlignment = Alignment.Center,
            ) {
                // selectedBrand is compared with the method key, not its label. With selectedBrand
                // "lan", the LAN row uses dividerAlt and the Bluetooth row uses primary. The
                // matching row stays clickable and still calls onSelected.
                Text(
                    method.getConnectMethodLabel(),
                    style = AppTypography.body.copy(
                        color = if (selectedBrand == method) AppColors.dividerAlt else AppColors.colorPrimaryVariant
                    )
                )
            }
        }
        // With the 1dp spacing on each side, this leaves a 10dp surface-coloured gap between the
        // last method row and Cancel.
        Spacer(modifier = Modifier.fillMaxWidth().height(8.dp))
        // Cancel has the same full-width tap area as the method rows, including its 16dp vertical
        // padding, because clickable is applied before padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .clickableNoIndication(
                    onClick = onCancel
                )
                .padding(0.dp, 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                stringResource(R.string.common_cancel),
                style = AppTypography.body.copy(
                    color = AppColors.colorPrimaryVariant
                )
            )
        }
    }
}
