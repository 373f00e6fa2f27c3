/*
 * Draws an on-screen keypad for entering money amounts and reports each tap through callbacks; it
 * keeps no input state, so the caller owns and edits the amount text. A wide left column lays out
 * the labels in keyLabels as rows of digit keys. A narrow right column stacks a backspace key, a
 * clear-all key and a tall confirm key. Every key height comes from
 * rememberAdaptiveKeyboardKeyHeight, which picks one of four sizes from the screen height, and the
 * confirm key and backspace icon are sized from that value.
 */
package com.fensaren.talmero.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography

import com.fensaren.talmero.R
import com.fensaren.project_common.utils.PriceFormatter

// 键位：按每行 3 个排成 4 行，最后一个为小数点键
val keyLabels = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "00", "0", PriceFormatter.decimalSeparatorString)
/**
 * Every default callback does nothing, so a caller wires up only the keys it needs.
 */
@Composable
fun MoneyKeyboard(
    confirmEnabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    /**
     * 小数位数：<=0 时隐藏小数点键。
     */
    decimalPlaces: Int = PriceFormatter.decimalPlaces,
    onKeyPress: (String) -> Unit = {},
    onClear: () -> Unit = {},
    onClearAll: () -> Unit = {},
    onConfirm: () -> Unit = {},
    confirmText: String = stringResource(R.string.common_confirm),
) {
    val keyHeight = rememberAdaptiveKeyboardKeyHeight()
    // The keys are white but the rows behind them use AppColors.colorDisabled, so these half-dp gaps
    // show as thin divider lines.
    val keySpace = 0.5f.dp
    val clearKeyHeight = keyHeight
    /** 确认键总高 = 两枚数字键高 + 一道间隔。 */
    val confirmKeyHeight = keyHeight * 2 + keySpace
    /** 删除图标尺寸：键高小于 56dp 时用 24dp，否则 28dp。 */
    val clearSymbolSize = if (keyHeight < 56.dp) 24.dp else 28.dp
    Row(
        modifier = Modifier
            .padding(contentPadding)
            .fillMaxWidth()
            .background(AppColors.colorDisabled)
            .padding(top = keySpace),
        horizontalArrangement = Arrangement.spacedBy(keySpace),
        verticalAlignment = Alignment.Top
    ) {
        // The weights 3f and 1f give this digit column three quarters of the width and leave one
        // quarter for the action column.
        Column(
            modifier = Modifier.weight(3f),
            verticalArrangement = Arrangement.spacedBy(keySpace),
            horizontalAlignment = Alignment.Start
        ) {
            // The twelve labels split into four full rows of three, and partialWindows = false
            // would drop any leftover labels if the list length were not a multiple of three.
            for (row in keyLabels.windowed(3, 3, partialWindows = false)) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppColors.colorDisabled)
                        .padding(top = keySpace),
                    horizontalArrangement = Arrangement.spacedBy(keySpace),
                    verticalAlignment = Alignment.Top
                ) {
                    for (key in row) {
                        // When the decimal key is skipped, the last row keeps only "00" and "0",
                        // and their equal weights make each of the two keys half the row wide.
                        if (decimalPlaces <= 0 && key == PriceFormatter.decimalSeparatorString) {
                            continue
                        }
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(keyHeight)
                                .background(Color.White)
                                .clickableNoIndication { onKeyPress(key) },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = key,
                                style = AppTypography.keyLabel.copy(color = AppColors.colorPrimaryVariant),
                            )
                        }
                    }
                }
            }
        }

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(keySpace),
            horizontalAlignment = Alignment.Start
        ) {
            // This key removes one step, and onClear decides what that step is.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(clearKeyHeight)
                    .background(AppColors.colorWhite)
                    .clickableNoIndication { onClear() },
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_checkout_clear),
                    contentDescription = null,
                    modifier = Modifier.size(clearSymbolSize)
                )
            }

            // This key calls onClearAll, which is separate from the single-step clear above.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(clearKeyHeight)
                    .background(AppColors.colorWhite)
                    .clickableNoIndication { onClearAll() },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "C",
                    style = AppTypography.keyLabel.copy(color = AppColors.colorPrimaryVariant),
                )
            }
            // When confirmEnabled is false, the key switches to AppColors.backgroundAlt and passes
            // enabled = false to the click modifier.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(confirmKeyHeight)
                    .background(if (confirmEnabled) AppColors.dividerDark else AppColors.backgroundAlt)
                    .clickableNoIndication(enabled = confirmEnabled) { onConfirm() },
                contentAlignment = Alignment.Center
            ) {
                /** 确认文字铺满键宽并居中。 */
                Text(
                    text = confirmText,
                    style = AppTypography.confirmLabel.copy(color = Color.White),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * 按屏幕高度（dp）分档返回键高。
 */
@Composable
fun rememberAdaptiveKeyboardKeyHeight(): Dp {
    // The height is read from the current Configuration in dp, so the key size is chosen again
    // when the configuration changes.
    val h = LocalConfiguration.current.screenHeightDp
    // Each bound is exclusive. For example, a 750dp screen gives 52dp keys, so the confirm key is
    // 104.5dp tall and the backspace icon is 24dp. A screen of exactly 860dp gives 60dp keys.
    return when {
        h < 700 -> 48.dp
        h < 780 -> 52.dp
        h < 860 -> 56.dp
        else -> 60.dp
    }
}
