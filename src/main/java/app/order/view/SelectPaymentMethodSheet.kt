/*
 * Draws a height-capped panel with a title, a scrollable list of payment channels, an optional
 * refund-tips toggle, an optional print toggle and a cancel/confirm button row. The chosen channel
 * and the tips flag live in remembered local state. The print flag is owned by the caller through
 * printSelected and onPrintChanged. Confirm stays disabled until a channel is tapped, then hands
 * that channel and the tips flag to the confirm callback.
 */
package app.order.view

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.fensaren.talmero.ui.view.CommonButton
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ext.clickableNoIndication

import com.blankj.utilcode.util.ScreenUtils
import com.fensaren.data.shop.model.PhonePayChannelListModel
import com.fensaren.talmero.R
import com.fensaren.talmero.checkout.model.paymentName
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle

@OptIn(ExperimentalComposeUiApi::class, ExperimentalFoundationApi::class)
@Composable
fun SelectPaymentMethodSheet(
    title: String,
    paymentMethodList: List<PhonePayChannelListModel>,
    showPrintOption: Boolean,
    printSelected: Boolean,
    showRefundTips: Boolean,
    cancelText: String? = null,
    confirmText: String? = null,
    onPrintChanged: ((Boolean) -> Unit)? = null,
    cancel: () -> Unit,
    confirm: (PhonePayChannelListModel, Boolean) -> Unit,
) {
    // Caps the sheet at two thirds of ScreenUtils.getScreenHeight(), read as pixels and converted to dp; the division
    // runs first, so 1800 gives 1200 px. Header and footer stay inside this cap.
    val maxHeight = with(LocalDensity.current) { (ScreenUtils.getScreenHeight() / 3 * 2).toDp() }

    val coroutineScope = rememberCoroutineScope()
    val scrollState = rememberScrollState()
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Holds the channel the user tapped. It starts null, so no row is highlighted and confirm
    // stays disabled until the first tap. Because it is remembered, the choice survives
    // recomposition but starts over if the panel leaves composition.
    val orderableList = remember {
        mutableStateOf<PhonePayChannelListModel?>(null)
    }
    // The tips flag starts true and changes only through the tips row. It is passed to confirm
    // even when showRefundTips is false, and in that case it is always true.
    val refundTips = remember { mutableStateOf(true) }
    val focusManager = LocalFocusManager.current

    // heightIn caps this outer column. The inner list uses weight(1f, fill = false), so it takes
    // only the height its rows need when they are few. When the rows exceed the cap, the list is
    // the part that shrinks and scrolls, while the title, options and buttons keep their full
    // size.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = maxHeight)
            .padding(vertical = 24.dp)
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = title,
            style = AppTypography.title.copy(color = AppColors.getColorPrimaryVariant)
        )

        Spacer(Modifier.height(24.dp))

        // Content
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = false)
                .padding(horizontal = 16.dp)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Each entry is compared to the stored choice with ==, so any entry equal to it gets
            // the primary border, primary text and check image. With five rows and the third
            // tapped, only the third changes, unless another entry compares equal to it.
            paymentMethodList.forEach { paymentMethod ->
                val selected = orderableList.value == paymentMethod
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            width = 1.dp,
                            color = if (selected) AppColors.getColorPrimary else AppColors.getColorDisabled,
                            shape = AppShapes.getShapeSmall
                        )
                        .clickableNoIndication {
                            // Focus is cleared before the choice is stored. Tapping the row that
                            // is already chosen stores the same value, so the selection stays as
                            // it is.
                            focusManager.clearFocus()
                            orderableList.value = paymentMethod
                        }
                ) {
                    Text(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(12.dp),
                        text = paymentMethod.paymentName,
                        style = AppTypography.body.copy(
                            color = if (selected) AppColors.getColorPrimary else AppColors.getColorBackground
                        )
                    )

                    // The check image exists only for the selected row and is pinned to its top
                    // end, over the border.
                    if (selected) {
                        Image(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .size(24.dp),
                            painter = painterResource(R.drawable.ic_common_reason_selected),
                            contentDescription = null
                        )
                    }
                }
            }
        }

        // When the tips row is hidden, a 24 dp spacer takes its place, so the gap below the list
        // does not collapse.
        if (showRefundTips) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 16.dp)
                    .clickableNoIndication {
                        // A tap anywhere in the row flips the local flag. The icon below reads the
                        // same state, so it switches between the selected and unselected drawable
                        // on the next recomposition.
                        refundTips.value = !refundTips.value
                    },
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        painter = painterResource(
                            if (refundTips.value) {
                                R.drawable.ic_refund_tips_selected
                            } else {
                                R.drawable.ic_refund_tips_unselected
                            }
                        ),
                        contentDescription = null
                    )
                }

                Text(
                    text = stringResource(R.string.pax_refund_include_tips),
                    style = AppTypography.body.copy(AppColors.getColorPrimaryVariant)
                )
            }
        } else {
            Spacer(Modifier.height(24.dp))
        }


        // The print flag is not stored here. A tap only calls onPrintChanged with the negated
        // printSelected, and the icon changes only once the caller passes the new value back in.
        // When onPrintChanged is null, the tap does nothing.
        if (showPrintOption) {
            Row(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .clickableNoIndication { onPrintChanged?.invoke(!printSelected) },
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    modifier = Modifier.size(20.dp),
                    painter = if (printSelected) {
                        painterResource(R.drawable.ic_printer_selected)
                    } else {
                        painterResource(R.drawable.ic_printer_unselected)
                    },
                    contentDescription = null
                )

                Text(
                    text = stringResource(R.string.return_stock_to_warehouse),
                    style = AppTypography.body.copy(color = AppColors.getColorPrimaryVariant)
                )

                // Takes up the remaining width, so the icon and label stay at the start of the
                // row.
                Spacer(modifier = Modifier.weight(1f))
            }
        } else {
            // Keeps a 24 dp gap when the print option is hidden. With both options hidden, the
            // list is followed by 48 dp of spacers before the divider.
            Spacer(Modifier.height(24.dp))
        }

        // Footer
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.getColorGray
        )

        // Each button has weight(1f), so the two share the row width equally.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 16.dp)
                .padding(top = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // A caller-supplied label wins. A null label falls back to the shared cancel string,
            // and the confirm button below does the same with its own string.
            CommonButton(
                modifier = Modifier.weight(1f),
                text = cancelText ?: stringResource(R.string.common_cancel),
                style = ButtonStyle.OutlineAccent,
                size = ButtonSize.Large
            ) {
                // The software keyboard is hidden before the cancel callback runs, so the caller
                // gets control with the keyboard already closed.
                keyboardController?.hide()
                cancel.invoke()
            }

            // enabled follows the stored choice, so the button becomes tappable on the same
            // recomposition that highlights the first tapped row.
            CommonButton(
                modifier = Modifier.weight(1f),
                text = confirmText ?: stringResource(R.string.common_confirm),
                style = ButtonStyle.Primary,
                size = ButtonSize.Large,
                enabled = orderableList.value != null
            ) {
                // The let repeats the null check at tap time, so confirm is called only with a
                // non-null channel, together with the current tips flag. The print choice is not
                // part of this call; the caller follows it through onPrintChanged.
                orderableList.value?.let {
                    confirm(it, refundTips.value)
                }
            }
        }
    }
}
