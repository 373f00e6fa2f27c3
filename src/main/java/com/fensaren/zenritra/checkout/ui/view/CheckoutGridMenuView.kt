/*
 * Renders the checkout "more" sheet: a white panel with a title, a two-column grid of operation
 * buttons, and a close icon in the top-right corner. The caller decides which buttons appear. Each
 * one is emitted only when its callback is non-null, and isSeatSplit and splitOrderType further
 * filter the split, tips, special-discount and round-down entries. Tapping the title drives a
 * development-only gesture. It counts taps in remembered state, toggles a cached flag, and can
 * reveal an IP field whose save action writes to CacheStore and SharedConfig on a coroutine. All
 * of this state is remembered in the composition, so it starts over whenever the sheet re-enters
 * composition.
 */
package com.fensaren.zenritra.checkout.ui.view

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.model.SplitOrderType
import com.fensaren.project_common.cache.CacheStore
import app.common.SharedConfig
import app.ext.clickableNoIndication
import app.pax.CacheKeys
import kotlinx.coroutines.launch
import app.theme.AppColors
import app.theme.AppTypography
import app.common.util.AppConfigHelper

/**
 * Every callback defaults to null, and a null callback removes its button entirely rather than
 * showing a disabled one. The exception is onClose: the close icon is always drawn, and a tap on
 * it does nothing when onClose is null.
 */
@Composable
fun CheckoutGridMenuView(
    isSeatSplit: Boolean,
    splitOrderType: SplitOrderType,
    onDaldeRia: (() -> Unit)? = null,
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
    // Used both as the Column's side padding and in the itemWidth formula, so change them together
    // or the computed tile width stops matching the space the grid gets.
    val horizontalPadding = 16.dp
    // Shared by both grid axes, the itemWidth formula and the close icon's offset from the corner.
    val gridSpacing = 12.dp

    // Width comes from the device configuration, not from the measured parent, so the tile size
    // assumes the sheet spans the full screen. Example: a 360 dp screen gives (360 - 32 - 12) / 2
    // = 158 dp per tile.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.dp
    // Two columns separated by a single grid gap
    val itemWidth = (screenWidthDp - horizontalPadding * 2 - gridSpacing * 1) / 2
    val context = LocalContext.current
    // Tied to this composition, so cache reads and writes launched on it are cancelled if the
    // sheet leaves composition before they finish.
    val scope = rememberCoroutineScope()

    // Number of counted title taps in the current burst; it goes back to 0 after a 5 s gap or once
    // the IP field is revealed.
    val clickCount = remember { mutableStateOf(0) }
    // Seeded with the time of first composition, so a first tap more than 5 s later only resets a
    // counter that is already 0.
    val lastClickTime = remember { mutableStateOf(System.currentTimeMillis()) }
    // Set true only by the long tap burst and set back to false only by the save action; nothing
    // else hides the field.
    val showIpInput = remember {
        mutableStateOf(false)
    }
    // Holds only the typed text and is not pre-filled from the cached IP, so the field starts
    // empty each time the sheet is composed.
    val ipAddress = remember { mutableStateOf("") }

    // The Box lets the close icon overlay the Column's top-right corner, and the 600 dp minimum
    // keeps the sheet tall even when few buttons are shown.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 600.dp)
            .background(Color.White),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableNoIndication(onClick = {
                        // Hidden developer gesture: the 6th tap toggles the status flag,
                        // more than 10 taps within 5 s of each other reveal the IP input
                        if (AppConfigHelper.isDevBuild()) {
                            // The gap check runs before the timestamp update, so it measures the
                            // time since the previous tap, not since the burst began.
                            if (System.currentTimeMillis() - lastClickTime.value > 5000) {
                                clickCount.value = 0
                            }
                            lastClickTime.value = System.currentTimeMillis()
                            // Checked before incrementing. The count reaches 11 after eleven taps,
                            // so the twelfth tap reveals the field and restarts the burst, and
                            // that tap itself is not counted.
                            if (clickCount.value > 10) {
                                showIpInput.value = true
                                clickCount.value = 0
                            } else {
                                // A count of 5 means five earlier taps, so this fires on the sixth
                                // tap. The count still increments afterwards, so later taps in the
                                // same burst do not toggle again.
                                if (clickCount.value == 5) {
                                    scope.launch {
                                        // A missing stored value reads as false, so the first
                                        // toggle on a fresh install stores true; the read,
                                        // inversion and write run in order inside one coroutine.
                                        val initState: Boolean = CacheStore.get(
                                            context,
                                            CacheKeys.getStatusKey(),
                                            false
                                        )
                                        val newState = initState.not()
                                        CacheStore.put(
                                            context,
                                            CacheKeys.getStatusKey(),
                                            newState
                                        )
                                        // The toast shows the value just written, so the tester
                                        // can see which way the flag went.
                                        ToastUtils.u("status: ${newState}")
                                    }
                                }
                                clickCount.value += 1
                            }
                        }
                    }),
                text = stringResource(R.string.common_more),
                style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
            )

            // Both conditions must hold, and showIpInput is only ever set inside the
            // development-build branch of the title's tap handler.
            if (AppConfigHelper.isDevBuild() && showIpInput.value) {
                TextField(
                    modifier = Modifier.fillMaxWidth(),
                    value = ipAddress.value,
                    onValueChange = { ipAddress.value = it },
                    label = { Text("IP") },
                    keyboardOptions = KeyboardOptions.Default,
                    keyboardActions = KeyboardActions.Default,
                )

                // Saving runs as a single coroutine on the composition scope, so the steps below
                // happen strictly in sequence after each tap.
                OutlinedButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = horizontalPadding),
                    onClick = {
                        scope.launch {
                            // The text is stored exactly as typed, including empty text. It is
                            // then passed to SharedConfig, and the field is hidden only after both
                            // calls.
                            CacheStore.putString(
                                context,
                                CacheKeys.getIpKey(),
                                ipAddress.value
                            )
                            ToastUtils.u("IP Saved !")
                            SharedConfig.setStoredValue(ipAddress.value)
                            showIpInput.value = false
                        }
                    }
                ) { }
            }
            // Fixed(2) must agree with the divisor used for itemWidth. Items are laid out in the
            // order emitted below, so a hidden entry moves every later one up a slot.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                verticalArrangement = Arrangement.spacedBy(gridSpacing),
                horizontalArrangement = Arrangement.spacedBy(gridSpacing),
            ) {
                // Seat-split orders get separate seat-split and AA-split entries; other orders get
                // a single split entry that reuses the AA-split icon.
                if (isSeatSplit) {
                    onSeatSplit?.let {
                        item {
                            CheckoutGridItem.Item(
                                width = itemWidth,
                                icon = R.drawable.ic_checkout_opera_seat_split,
                                label = stringResource(R.string.seat_order_seat_split),
                                onClick = onSeatSplit,
                            )
                        }
                    }
                    onAaSplit?.let {
                        item {
                            CheckoutGridItem.Item(
                                width = itemWidth,
                                icon = R.drawable.ic_checkout_opera_aa_split,
                                label = stringResource(R.string.seat_order_aa_split),
                                onClick = onAaSplit,
                            )
                        }
                    }
                } else {
                    onCheckoutSplit?.let {
                        item {
                            CheckoutGridItem.Item(
                                width = itemWidth,
                                icon = R.drawable.ic_checkout_opera_aa_split,
                                label = stringResource(R.string.checkout_split),
                                onClick = onCheckoutSplit,
                            )
                        }
                    }
                }

                // Tips are left out for AA split orders even when onTips is supplied.
                if (splitOrderType != SplitOrderType.AA) {
                    onTips?.let {
                        item {
                            CheckoutGridItem.Item(
                                width = itemWidth,
                                icon = R.drawable.ic_checkout_opera_tips,
                                label = stringResource(R.string.tips_xiaofei),
                                onClick = onTips,
                            )
                        }
                    }
                }

                // Temporary charge and discount have no order-type condition and appear whenever
                // their callbacks are given.
                onDaldeRia?.let {
                    item {
                        CheckoutGridItem.Item(
                            width = itemWidth,
                            icon = R.drawable.ic_checkout_opera_temp_charge,
                            label = stringResource(R.string.temporary_charge_title),
                            onClick = onDaldeRia,
                        )
                    }
                }

                onDiscount?.let {
                    item {
                        CheckoutGridItem.Item(
                            width = itemWidth,
                            icon = R.drawable.ic_checkout_opera_discount,
                            label = stringResource(R.string.pay_order_discount),
                            onClick = onDiscount,
                        )
                    }
                }
                // Special discount is offered only for orders that are not seat split.
                if (!isSeatSplit) {
                    onSpecialDiscount?.let {
                        item {
                            CheckoutGridItem.Item(
                                width = itemWidth,
                                icon = R.drawable.ic_checkout_opera_dish_discount,
                                label = stringResource(R.string.pay_special_discount),
                                onClick = onSpecialDiscount,
                            )
                        }
                    }
                }
                // Same AA exclusion as the tips entry, applied to round-down.
                if (splitOrderType != SplitOrderType.AA) {
                    onRoundDown?.let {
                        item {
                            CheckoutGridItem.Item(
                                width = itemWidth,
                                icon = R.drawable.ic_checkout_opera_round_down,
                                label = stringResource(R.string.common_round_down),
                                onClick = onRoundDown,
                            )
                        }
                    }
                }

                // The cash drawer and settings entries always come last and depend only on their
                // callbacks.
                onOpenCashDrawer?.let {
                    item {
                        CheckoutGridItem.Item(
                            width = itemWidth,
                            icon = R.drawable.ic_checkout_opera_open_cashbox,
                            label = stringResource(R.string.open_cash_drawer),
                            onClick = onOpenCashDrawer,
                        )
                    }
                }

                onSetting?.let {
                    item {
                        CheckoutGridItem.Item(
                            width = itemWidth,
                            icon = R.drawable.ic_setting,
                            label = stringResource(R.string.setting),
                            onClick = onSetting,
                        )
                    }
                }

            }
        }

        // Drawn after the Column, so it sits on top of the title row's right end. The null content
        // description leaves it unlabeled for accessibility services.
        Image(
            contentDescription = null,
            painter = painterResource(R.drawable.ic_choose_seat_close),
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = gridSpacing, end = gridSpacing)
                .clickableNoIndication(
                    onClick = { onClose?.invoke() }
                )
        )
    }
}
