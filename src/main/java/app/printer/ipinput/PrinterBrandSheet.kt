/*
 * Bottom sheet that lists printer brands as tappable rows, followed by a separate cancel row. Each
 * row reports its brand key through onSelected. The sheet keeps no state of its own, so the caller
 * supplies selectedBrand and decides whether to close after a choice or a cancel.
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

import com.fensaren.phone_printer.R

import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography
import app.printername.getBrandLabel

@Composable
fun PrinterBrandSheet(
    selectedBrand: String,
    onSelected: (String) -> Unit,
    onCancel: () -> Unit,
) {
    // These are keys, not display text: each is passed to onSelected unchanged and turned into a
    // label by PrinterStrings.
    val brands = listOf(
        "sunmi",
        "imin",
        "tian_yu",
        "tian_yu_big",
        "telpo_m1",
        "universal",
    )
    // The 1.dp spacing lets the surface background show between the white rows as thin dividers.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.colorGray),
        verticalArrangement = Arrangement.spacedBy(1.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        brands.forEach { brand ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .clickableNoIndication { onSelected(brand) }
                    .padding(vertical = 16.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The selected brand is drawn in the dividerAlt color and the rest in primary;
                // tapping the selected row still calls onSelected.
                Text(
                    text = brand.getBrandLabel(),
                    style = AppTypography.body.copy(
                        color = if (selectedBrand == brand) AppColors.dividerAlt else AppColors.colorPrimaryVariant
                    ),
                )
            }
        }
        // An 8.dp gap in the surface color separates the cancel row from the brand list.
        Spacer(Modifier
            .fillMaxWidth()
            .height(8.dp))
        // Tapping this row calls only onCancel; no brand is reported.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .clickableNoIndication(onClick = onCancel)
                .padding(vertical = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = stringResource(R.string.common_cancel),
                style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant),
            )
        }
    }
}
