/*
 * Builds a Compose screen where the user sets how many copies of each order receipt paper type to
 * print, flips two print-filter switches, and saves. OrderReceiptPage gets the hosting Activity
 * and an OrderReceiptViewModel, puts the scrolling list of steppers and switches in the scaffold
 * body and a save button in the bottom bar. Stepper changes are written straight into each
 * OrderReceiptModel's quantity, and switch changes into the view model's two state holders.
 * Tapping save passes the Activity to the view model's finishWithResult.
 */
package com.fensaren.phone_printer.printer_receipt.order_receipt.ui.page

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonSwitcher
import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.bluetooth_printer.printer.model.OrderReceiptModel
import com.fensaren.phone_printer.bluetooth_printer.printer.model.paperTypeName
import com.fensaren.phone_printer.printer_receipt.order_receipt.view_model.OrderReceiptViewModel

@Composable
internal fun OrderReceiptPage() {
    // The cast requires the composition's context to be an Activity itself; any other context type
    // throws ClassCastException here.
    val context = LocalContext.current as Activity
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so
    // recompositions, the list and the save button all share one object and its edits.
    val viewModel: OrderReceiptViewModel = viewModel()

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CommonAppBar(title = stringResource(id = R.string.printer_order_receipt))
        },
        bottomBar = {
            OrderReceiptPageContent(viewModel, context)
        },
        backgroundColor = Color.White
    ) {
        // The scaffold's PaddingValues reserve the space taken by the top and bottom bars; they
        // are used as the list's content padding so the first and last rows are not hidden behind
        // either bar.
        OrderReceiptContent(viewModel, it)
    }
}

@Composable
private fun OrderReceiptPageContent(
    viewModel: OrderReceiptViewModel,
    activity: Activity
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorGray
        )
        CommonButton(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 12.dp),
            text = stringResource(id = R.string.common_save),
            size = ButtonSize.Large,
            onClick = {
                viewModel.finishWithResult(activity)
            }
        )
    }
}

@Composable
private fun OrderReceiptContent(
    viewModel: OrderReceiptViewModel,
    paddingValues: PaddingValues
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = paddingValues
    ) {
        val orderReceiptList = viewModel.orderReceipts
        // Each paper type gets one stepper row, and a thick divider goes only between rows, never
        // above the first; three paper types give two separators.
        itemsIndexed(orderReceiptList) { index: Int, orderReceipt: OrderReceiptModel ->
            if (index != 0) {
                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = AppColors.colorGray,
                    thickness = 16.dp,
                )
            }
            ReceiptConfigItem(
                title = orderReceipt.paperTypeName,
                count = orderReceipt.quantity
            ) {
                // The new count is written into the model object from the view model's list; the
                // row itself displays its own remembered copy, not this field.
                orderReceipt.quantity = it
            }
        }
        // Each switch block opens with its own 16dp divider to separate it from the block above.
        item {
            Divider(
                modifier = Modifier
                    .fillMaxWidth(),
                color = AppColors.colorGray,
                thickness = 16.dp,
            )
            SwitchItem(
                title = stringResource(R.string.printer_setting_is_print_other_device_order),
                description = stringResource(R.string.printer_setting_is_print_other_device_order_desc),
                checked = viewModel.printOtherDeviceOrderState.value,
            ) {
                viewModel.printOtherDeviceOrderState.value = it
            }
        }

        item {
            Divider(
                modifier = Modifier
                    .fillMaxWidth(),
                color = AppColors.colorGray,
                thickness = 16.dp,
            )
            SwitchItem(
                title = stringResource(R.string.printer_setting_is_print_not_merchant_place_order),
                description = stringResource(R.string.printer_setting_is_print_not_merchant_place_order_desc),
                checked = viewModel.printNotMerchantPlaceOrderState.value,
            ) {
                viewModel.printNotMerchantPlaceOrderState.value = it
            }
        }
    }
}

@Composable
private fun SwitchItem(
    title: String,
    description: String,
    checked: Boolean,
    change: (Boolean) -> Unit
) {
    // The text column takes weight 1, so it absorbs all spare width and the switch always sits at
    // the right edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(96.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        Column(
            modifier = Modifier
                .weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = title,
                style = AppTypography.title.copy(AppColors.colorPrimaryVariant)
            )
            Text(
                text = description,
                style = AppTypography.body.copy(color = Color(0xFF9B9FA9))
            )
        }

        CommonSwitcher(
            checked = checked,
            width = 54.dp,
            height = 30.dp,
            onCheckedChange = change
        )
    }

}

@Composable
private fun ReceiptConfigItem(
    title: String,
    count: Int,
    onChange: (Int) -> Unit
) {
    // The counter is seeded from count only on the first composition; later changes to count from
    // the caller are ignored while this item stays composed, and the displayed number always comes
    // from this state.
    var initCount by remember {
        mutableStateOf(count)
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            modifier = Modifier
                .weight(1f),
            text = title,
            style = AppTypography.title.copy(AppColors.colorPrimaryVariant)
        )
        Image(
            painter = painterResource(
                id = if (initCount == 0) {
                    R.drawable.ic_printer_sub_unable
                } else {
                    R.drawable.ic_printer_sub_enable
                }
            ),
            contentDescription = null,
            modifier = Modifier
                .size(30.dp)
                .clickableNoIndication {
                    // This guard keeps the count at 0 or above, and onChange fires only when the
                    // value really changes; tapping minus at 0 changes nothing and reports
                    // nothing.
                    if (initCount > 0) {
                        initCount--
                        onChange(initCount)
                    }
                }
        )
        Text(
            text = "$initCount",
            style = AppTypography.title.copy(AppColors.colorPrimaryVariant)
        )
        Image(
            painter = painterResource(
                id = if (initCount >= 5) {
                    R.drawable.ic_menu_add_unable
                } else {
                    R.drawable.ic_menu_add
                }
            ),
            contentDescription = null,
            modifier = Modifier
                .size(30.dp)
                .clickableNoIndication {
                    // The count is capped at 5: from 4, a tap gives 5 and calls onChange(5), and
                    // further taps are ignored, so reported values always stay within 0 to 5.
                    if (initCount < 5) {
                        initCount++
                        onChange(initCount)
                    }
                }
        )
    }

}
