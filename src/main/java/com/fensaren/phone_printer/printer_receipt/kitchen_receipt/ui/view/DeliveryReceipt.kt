/*
 * Shows a delivery-receipt row with a title, a minus icon, the current print count and a plus
 * icon, then a caption, with an inset divider below. The count is held in local Compose state that
 * is seeded once from the shared view model's deliveryReceipt.quantity. Each allowed tap changes
 * the local state first and then writes the same value back to quantity, so the two stay equal.
 * Guards on both taps keep the count between 0 and 5, and the icons switch to their disabled
 * drawables at those limits.
 */
package com.fensaren.phone_printer.printer_receipt.kitchen_receipt.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.view_model.ElreNorViewModel

@Composable
fun DeliveryReceipt() {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so other
    // composables under the same owner share this deliveryReceipt.
    val deliveryReceiptViewModel: ElreNorViewModel = viewModel()
    // remember runs its initializer only on the first composition, so a quantity changed elsewhere
    // is not picked up while this stays composed.
    var deliveryReceiptPrintCount: Int by remember { mutableStateOf(deliveryReceiptViewModel.deliveryReceipt.quantity) }
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 20.dp), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(modifier = Modifier.weight(1f), text = stringResource(R.string.printer_preparation_receipt_delivery), style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant))
            // At 0 the minus icon shows its disabled drawable but stays clickable; the guard below
            // turns such a tap into a no-op.
            Image(painter = painterResource(if (deliveryReceiptPrintCount == 0) R.drawable.ic_printer_sub_unable else R.drawable.ic_printer_sub_enable), contentDescription = null, modifier = Modifier
                .size(30.dp)
                .clickableNoIndication {
                    // This keeps the count at or above 0: at 1, a tap gives 0, and 0 is then
                    // stored in quantity.
                    if (deliveryReceiptPrintCount > 0) deliveryReceiptViewModel.apply {
                        deliveryReceiptPrintCount--
                        deliveryReceipt.quantity = deliveryReceiptPrintCount
                    }
                })
            Text(text = "${deliveryReceiptPrintCount}", style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant))
            // The upper limit is 5, and the plus icon swaps to its disabled drawable once the
            // count reaches it.
            Image(painter = painterResource(if (deliveryReceiptPrintCount >= 5) R.drawable.ic_menu_add_unable else R.drawable.ic_menu_add), contentDescription = null, modifier = Modifier
                .size(30.dp)
                .clickableNoIndication {
                    // At 4, a tap gives 5 and stores 5; later taps do nothing until the count
                    // drops again.
                    if (deliveryReceiptPrintCount < 5) deliveryReceiptViewModel.apply {
                        deliveryReceiptPrintCount++
                        deliveryReceipt.quantity = deliveryReceiptPrintCount
                    }
                })
        }
        Text(text = stringResource(R.string.printer_online_print_all), style = AppTypography.caption.copy(color = AppColors.colorBackground))
    }
    // The divider sits after the Column, outside its padding, and is indented 16dp on the start
    // side only.
    Divider(modifier = Modifier
        .fillMaxWidth()
        .height(1.dp)
        .padding(start = 16.dp), color = AppColors.colorGray)
}
