/*
 * Renders a row that lets the user set how many remove-dish receipts to print, from 0 to 5, with a
 * minus icon, the current count and a plus icon. The count lives in a MutableState owned by the
 * caller, so whatever reads that state sees each click's change. Each click handler also pushes
 * the new value into the shared ElreNorViewModel. The preparation count is passed in only
 * so the decrease path can send both quantities to the view model together.
 */
package com.fensaren.phone_printer.printer_receipt.kitchen_receipt.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import app.ext.clickWithEffect
import app.theme.AppColors
import app.theme.AppTypography

import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.view_model.ElreNorViewModel

@Composable
fun RemoveDishReceiptConfigView(preparationQuantityState: MutableState<Int>,removeDishReceiptQuantityState: MutableState<Int>)
{
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so this is the
    // same ElreNorViewModel that other composables in that scope use.
    val model = viewModel<ElreNorViewModel>()
    Row(modifier = Modifier
        .fillMaxWidth()
        .height(60.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
        ) {
        Text(text = stringResource(R.string.print_remove_dishes_receipt),
            modifier = Modifier.weight(1f),
            style = AppTypography.body.copy(AppColors.colorPrimaryVariant))
        // At 0 the icon switches to its disabled drawable but stays clickable; the guard in
        // decreaseQuantity is what stops the count from going negative.
        Image(
            painter = painterResource(if (removeDishReceiptQuantityState.value == 0)R.drawable.ic_printer_sub_unable else R.drawable.ic_printer_sub_enable),
            contentDescription = null,
            modifier = Modifier
                .size(30.dp)
                .clickWithEffect { decreaseQuantity(removeDishReceiptQuantityState, model, preparationQuantityState) }
        )

        Text(
            text = removeDishReceiptQuantityState.value.toString(),
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
        )

        // At 5 or more the disabled add drawable is shown; increaseQuantity refuses to go past 5,
        // so clicks there change nothing.
        Image(
            painter = painterResource(if (removeDishReceiptQuantityState.value >= 5) R.drawable.ic_menu_add_unable else R.drawable.ic_menu_add),
            contentDescription = null,
            modifier = Modifier
                .size(30.dp)
                .clickWithEffect { increaseQuantity(removeDishReceiptQuantityState, model) }
        )
    }
}

private fun decreaseQuantity(removeDishReceiptQuantityState: MutableState<Int>, model: ElreNorViewModel, preparationQuantityState: MutableState<Int>) {
    if (removeDishReceiptQuantityState.value > 0) {
        removeDishReceiptQuantityState.value -= 1
        // Both counts are sent together; for example, with preparation at 2 and remove going from
        // 3 to 2, this calls setReceiptQuantities(2, 2).
        model.setReceiptQuantities(preparationQuantityState.value,removeDishReceiptQuantityState.value)
    }
}

private fun increaseQuantity(removeDishReceiptQuantityState: MutableState<Int>,model: ElreNorViewModel) {
    if (removeDishReceiptQuantityState.value < 5) {
        removeDishReceiptQuantityState.value += 1
        // Only the remove-dish receipt's quantity is set on this path; the preparation count is
        // not passed.
        model.removeDishReceipt.quantity = removeDishReceiptQuantityState.value
    }
}
