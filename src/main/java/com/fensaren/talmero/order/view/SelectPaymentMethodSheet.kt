/*
 * Renders a panel where the user picks one payment channel from a caller-supplied list, can toggle
 * a refund-tips flag and a printer-return flag, and then confirms or cancels. The chosen channel
 * and the refund-tips flag live in remembered local state and are handed to confirm together. The
 * printer-return flag belongs to the caller, which must pass the new value back after
 * onPrinterReturnChange fires. The height is capped so that only the channel list scrolls, while
 * the toggles, divider and buttons stay fixed below it.
 */
package com.fensaren.talmero.order.view

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.blankj.utilcode.util.ScreenUtils
import com.fensaren.data.shop.model.PhonePayChannelListModel
import com.fensaren.talmero.R
import com.fensaren.talmero.checkout.model.getPaymentName
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonButton

/**
 * showRefundTips and showPrinterReturn only decide whether their rows appear. printerReturn is the
 * value currently displayed. confirm receives the selected channel plus the local refund-tips
 * flag, never printerReturn.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun SelectPaymentMethodSheet(
    title: String,
    paymentMethodList: List<PhonePayChannelListModel>,
    showPrinterReturn: Boolean,
    printerReturn: Boolean,
    showRefundTips: Boolean,
    cancelText: String? = null,
    confirmText: String? = null,
    onPrinterReturnChange: ((Boolean) -> Unit)? = null,
    cancel: () -> Unit,
    confirm: (PhonePayChannelListModel, Boolean) -> Unit,
) {
    // Limit the sheet to two thirds of the screen height
    val maxHeight = with(LocalDensity.current) { (ScreenUtils.getScreenHeight() / 3 * 2).toDp() }
    val coroutineScope = rememberCoroutineScope()
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // Starts as null each time the sheet enters composition, so nothing is preselected and the
    // confirm button stays disabled until a row is tapped.
    var selectedPaymentMethod by remember { mutableStateOf<PhonePayChannelListModel?>(null) }
    // Defaults to true and is passed to confirm even when showRefundTips hides its row, so a
    // hidden toggle still reports true.
    var refundTips by remember { mutableStateOf<Boolean>(true) }

    // Used only by the row taps below, which clear focus before changing the selection.
    val focusManager = LocalFocusManager.current
    // May be null, hence the safe call in the cancel handler. Only cancel hides the keyboard;
    // confirm does not.
    val keyboardController = LocalSoftwareKeyboardController.current

    // heightIn sets only an upper bound, so a short list lets the whole sheet wrap its content
    // instead of filling the cap.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = maxHeight)
            .padding(vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = androidx.compose.ui.Alignment.Start
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = title,
            style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
        )
        Spacer(modifier = Modifier.height(24.dp))
        // Inside the capped outer column, this weight gives the list only the height left after
        // the title, toggles and buttons are measured. A long list therefore scrolls here instead
        // of pushing the buttons out of view. fill = false keeps a short list at its natural
        // height instead of stretching it into that space.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = false)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Selection is by equality. If the list holds two items that compare equal, both rows
            // show as selected and tapping either stores the same value.
            paymentMethodList.forEach { item ->
                val isSelected = selectedPaymentMethod == item
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            width = 1.dp,
                            color = if (isSelected) AppColors.dividerAlt else AppColors.colorDisabled,
                            shape = AppShapes.smallShape
                        )
                        .clickableNoIndication {
                            // Focus is cleared first, so any focused input elsewhere in the tree
                            // loses focus before the selection changes and the rows recompose.
                            focusManager.clearFocus()
                            selectedPaymentMethod = item
                        },
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(12.dp),
                        text = item.getPaymentName(),
                        style = AppTypography.body.copy(
                            color = if (isSelected) AppColors.dividerAlt else AppColors.colorBackground
                        )
                    )
                    // The check mark is drawn only on the selected row, overlapping its top-end
                    // corner.
                    if (isSelected) {
                        Image(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .size(24.dp),
                            painter = painterResource(R.drawable.ic_common_reason_selected),
                            contentDescription = null,
                        )
                    }
                }
            }
        }

        // When the tips row is hidden, a 24 dp spacer fills its place so the divider still sits
        // below a gap.
        if (showRefundTips) {
            // A tap anywhere in the row flips the local refundTips state, and the icon swaps on
            // the next recomposition.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 16.dp)
                    .clickableNoIndication { refundTips = !refundTips },
                verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Box(contentAlignment = androidx.compose.ui.Alignment.Center) {
                    Image(
                        painter = painterResource(
                            if (refundTips)
                                R.drawable.ic_refund_tips_selected
                            else
                                R.drawable.ic_refund_tips_unselected
                        ),
                        contentDescription = null,
                    )
                }
                Text(
                    text = stringResource(R.string.pax_refund_include_tips),
                    style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                )
            }
        } else {
            Spacer(modifier = Modifier.height(24.dp))
        }

        // Same pattern as the tips row, where a 24 dp spacer stands in when the row is hidden.
        if (showPrinterReturn) {
            // The row never changes printerReturn itself. A tap asks the caller for the inverse
            // value. If no onPrinterReturnChange is supplied, the tap does nothing and the icon
            // stays as it is.
            Row(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .clickableNoIndication { onPrinterReturnChange?.invoke(!printerReturn) },
                verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Image(
                    modifier = Modifier.size(20.dp),
                    painter = painterResource(
                        if (printerReturn)
                            R.drawable.ic_printer_selected
                        else
                            R.drawable.ic_printer_unselected
                    ),
                    contentDescription = null,
                )
                Text(
                    modifier = Modifier,
                    text = stringResource(R.string.return_stock_to_warehouse),
                    style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                )
                // Takes the leftover width so the icon and label stay packed at the start of the
                // row.
                Spacer(Modifier.weight(1f))
            }
        } else {
            Spacer(modifier = Modifier.height(24.dp))
        }

        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorGray,
        )

        // The white background sits behind both buttons, and the top padding separates them from
        // the divider above.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 16.dp)
                .padding(top = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Hides the soft keyboard before handing control to cancel. A null cancelText falls
            // back to the shared cancel string.
            CommonButton(
                modifier = Modifier.weight(1f),
                text = cancelText ?: stringResource(R.string.common_cancel),
                style = ButtonStyle.OutlineAccent,
                size = ButtonSize.Large,
                onClick = {
                    keyboardController?.hide()
                    cancel.invoke()
                },
            )
            // Enabled only while a channel is chosen, and the let guard also makes onClick do
            // nothing if the selection is null. Example: select a channel, leave the tips toggle
            // untouched and tap confirm, and the call is confirm(channel, true).
            CommonButton(
                modifier = Modifier.weight(1f),
                text = confirmText ?: stringResource(R.string.common_confirm),
                style = ButtonStyle.Primary,
                size = ButtonSize.Large,
                enabled = selectedPaymentMethod != null,
                onClick = {
                    selectedPaymentMethod?.let { confirm(it, refundTips) }
                },
            )
        }

    }
}
