/*
 * Renders a checkout "more" panel: a title, an optional developer IP editor, a two-column grid of
 * action buttons, and a close icon in the top-right corner. The set of buttons comes from which
 * callbacks are non-null, together with the seat-mode flag and the split-order type, and each
 * button is handed its callback as onClick. In dev builds, remembered tap-count state on the title
 * toggles a cached test-account flag and reveals the IP field, whose Save writes the text to the
 * cache. Cell width is worked out from the screen width so that two cells and one gap fill the
 * padded row.
 */
package checkout.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.date.AppEnvironment
import app.device2.PaxTestKeys
import com.fensaren.project_common.cache.CacheStore
import app.theme.AppColors
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.model.SplitOrderType
import kotlinx.coroutines.launch

/**
 * A null callback drops its button from the grid entirely rather than showing a disabled one, so
 * the remaining buttons close up. isSeatMode and splitOrderType choose among the split, tips,
 * round-down and special-discount buttons.
 */
@Composable
fun CheckoutGridMenuView(
    isSeatMode: Boolean,
    splitOrderType: SplitOrderType,
    onTempCharge: (() -> Unit)? = null,
    onDiscount: (() -> Unit)? = null,
    onSpecialDiscount: (() -> Unit)? = null,
    onAaSplit: (() -> Unit)? = null,
    onSeatSplit: (() -> Unit)? = null,
    onCheckoutSplit: (() -> Unit)? = null,
    onRoundDown: (() -> Unit)? = null,
    onTips: (() -> Unit)? = null,
    onOpenCashDrawer: (() -> Unit)? = null,
    onSetting: (() -> Unit)? = null,
    onClose: (() -> Unit)? = null,
) {
    val horizontalPadding = 16.dp
    val itemGap = 12.dp
    // Screen width minus the padding on both sides minus the single gap between the two columns,
    // halved; for a 360dp screen that is (360 - 32 - 12) / 2 = 158dp per cell.
    val itemWidth = (LocalConfiguration.current.screenWidthDp.dp - horizontalPadding * 2 - itemGap) / 2

    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Milliseconds of quiet after which the tap counter starts over.
    val resetTime = 5000L
    // Both counters are remembered, so they survive recomposition but start fresh whenever this
    // view leaves composition.
    var clickCount by remember { mutableStateOf(0) }
    // Seeded with the time of first composition, so a first tap more than five seconds later takes
    // the reset branch, which is harmless because the count is already 0.
    var lastClickTime by remember { mutableStateOf(System.currentTimeMillis()) }

    // The editor starts hidden and its text starts empty; it is not prefilled from the cache.
    var isShowIpEdit by remember { mutableStateOf(false) }
    var ipText by remember { mutableStateOf("") }

    // The Box lets the close Image at the end overlay the Column, and the 600dp minimum height
    // keeps the panel tall when few buttons are shown.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 600.dp)
            .background(Color.White),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = horizontalPadding,
                    vertical = 24.dp,
                ),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.common_more),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableNoIndication {
                        // Hidden developer taps: the sixth tap flips the test flag,
                        // more than ten taps open the IP editor; a pause resets the count.
                        if (AppEnvironment.isDevBuild()) {
                            // The gap check runs before the count is used, so a tap after a pause
                            // counts as the first tap of a new run: the count resets to 0 and then
                            // becomes 1.
                            if (System.currentTimeMillis() - lastClickTime > resetTime) {
                                clickCount = 0
                            }
                            lastClickTime = System.currentTimeMillis()

                            // The count is tested before it is incremented, so taps 1 to 11 leave
                            // it at 1 to 11. The twelfth tap sees 11, opens the editor and resets
                            // to 0 without incrementing.
                            if (clickCount > 10) {
                                isShowIpEdit = true
                                clickCount = 0
                            } else {
                                // Only a count of 5 has an action, so the flag flips on the sixth
                                // tap of a run. Once the editor has reset the count, six further
                                // taps flip it again.
                                when (clickCount) {
                                    5 -> {
                                        coroutineScope.launch {
                                            // Reads the stored value, treating a missing one as
                                            // false, and writes back its negation, so each trigger
                                            // alternates the stored value.
                                            val flag = CacheStore.getBoolean(context, PaxTestKeys.testAccountKey, false).not()
                                            CacheStore.putBoolean(context, PaxTestKeys.testAccountKey, flag)
                                            // The toast shows the newly stored value, not the old
                                            // one.
                                            ToastUtils.showShort("status: $flag")
                                        }
                                    }
                                }
                                clickCount += 1
                            }
                        }
                    },
                style = AppTypography.body.copy(
                    color = AppColors.colorPrimaryVariant,
                ),
            )

            // The dev-build check is repeated here, so isShowIpEdit alone cannot reveal the editor
            // in other builds.
            if (AppEnvironment.isDevBuild() && isShowIpEdit) {
                TextField(
                    modifier = Modifier.fillMaxWidth(),
                    value = ipText,
                    onValueChange = { ipText = it },
                    label = { Text("IP") },
                    keyboardOptions = KeyboardOptions.Default,
                    keyboardActions = KeyboardActions.Default,
                )
                OutlinedButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    onClick = {
                        coroutineScope.launch {
                            // The text is persisted, then the editor closes, so a cancelled
                            // coroutine leaves it open.
                            CacheStore.putString(context, PaxTestKeys.testIpKey, ipText)
                            // The confirmation appears only after putString returns within the
                            // coroutine.
                            ToastUtils.showShort("IP Saved !")
                            isShowIpEdit = false
                        }
                    },
                    content = { Text("Save") },
                )
            }

            // The two fixed columns match the two-per-row split used for itemWidth, and itemGap
            // spaces both rows and columns.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                verticalArrangement = Arrangement.spacedBy(itemGap),
                horizontalArrangement = Arrangement.spacedBy(itemGap),
            ) {
                // In seat mode the grid offers seat split followed by AA split. Otherwise it
                // offers a single checkout split button, and the seat-specific callbacks are
                // ignored even when they are non-null.
                if (isSeatMode) {
                    onSeatSplit?.let {
                        item {
                            CheckoutOperationButtonView(
                                width = itemWidth,
                                iconRes = R.drawable.ic_checkout_opera_seat_split,
                                text = stringResource(R.string.seat_order_seat_split),
                                onClick = it,
                            )
                        }
                    }
                    onAaSplit?.let {
                        item {
                            CheckoutOperationButtonView(
                                width = itemWidth,
                                iconRes = R.drawable.ic_checkout_opera_aa_split,
                                text = stringResource(R.string.seat_order_aa_split),
                                onClick = it,
                            )
                        }
                    }
                } else {
                    onCheckoutSplit?.let {
                        item {
                            CheckoutOperationButtonView(
                                width = itemWidth,
                                iconRes = R.drawable.ic_checkout_opera_aa_split,
                                text = stringResource(R.string.checkout_split),
                                onClick = it,
                            )
                        }
                    }
                }
                // Tips are hidden while the order is split AA, even if onTips is supplied.
                if (splitOrderType != SplitOrderType.AA) {
                    onTips?.let {
                        item {
                            CheckoutOperationButtonView(
                                width = itemWidth,
                                iconRes = R.drawable.ic_checkout_opera_tips,
                                text = stringResource(R.string.tips_xiaofei),
                                onClick = it,
                            )
                        }
                    }
                }
                // Temporary charge and discount depend only on their callbacks, so they appear in
                // every mode.
                onTempCharge?.let {
                    item {
                        CheckoutOperationButtonView(
                            width = itemWidth,
                            iconRes = R.drawable.ic_checkout_opera_temp_charge,
                            text = stringResource(R.string.temporary_charge_title),
                            onClick = it,
                        )
                    }
                }
                onDiscount?.let {
                    item {
                        CheckoutOperationButtonView(
                            width = itemWidth,
                            iconRes = R.drawable.ic_checkout_opera_discount,
                            text = stringResource(R.string.pay_order_discount),
                            onClick = it,
                        )
                    }
                }
                // Special discount is offered only outside seat mode.
                if (!isSeatMode) {
                    onSpecialDiscount?.let {
                        item {
                            CheckoutOperationButtonView(
                                width = itemWidth,
                                iconRes = R.drawable.ic_checkout_opera_dish_discount,
                                text = stringResource(R.string.pay_special_discount),
                                onClick = it,
                            )
                        }
                    }
                }
                // Round-down follows the same AA rule as tips, so both disappear together for AA
                // splits.
                if (splitOrderType != SplitOrderType.AA) {
                    onRoundDown?.let {
                        item {
                            CheckoutOperationButtonView(
                                width = itemWidth,
                                iconRes = R.drawable.ic_checkout_opera_round_down,
                                text = stringResource(R.string.common_round_down),
                                onClick = it,
                            )
                        }
                    }
                }
                // Cash drawer and settings always come last in the grid when present.
                onOpenCashDrawer?.let {
                    item {
                        CheckoutOperationButtonView(
                            width = itemWidth,
                            iconRes = R.drawable.ic_checkout_opera_open_cashbox,
                            text = stringResource(R.string.open_cash_drawer),
                            onClick = it,
                        )
                    }
                }
                onSetting?.let {
                    item {
                        CheckoutOperationButtonView(
                            width = itemWidth,
                            iconRes = R.drawable.ic_setting,
                            text = stringResource(R.string.setting),
                            onClick = it,
                        )
                    }
                }
            }
        }
        // Drawn after the Column inside the Box, so it sits above the content at the top-right
        // corner and takes taps there.
        Image(
            painter = painterResource(id = R.drawable.ic_choose_seat_close),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 12.dp, end = 12.dp)
                .clickableNoIndication {
                    // When onClose is null, tapping the icon does nothing.
                    onClose?.invoke()
                },
        )
    }
}
