/*
 * Draws a two-tab row whose selection belongs to the caller. The composable only reads
 * selectedTabIndex and reports taps through onSwitch, so the caller must update the index for the
 * indicator and highlight to move. The selected tab's text color animates to a new value over 250
 * ms.
 */
package com.fensaren.phone_order.main_order.ui.view

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.padding
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import androidx.compose.foundation.clickable

import com.fensaren.talmero.ui.view.CommonIndicator
import com.fensaren.phone_order.R

import app.theme.AppColors
import app.theme.AppTypography

@Composable
fun HistoryOrderTabsView(selectedTabIndex: Int, onSwitch: (Int) -> Unit) {
    // List order sets the tab indices, with in-store at 0 and online at 1. selectedTabIndex must
    // be 0 or 1, or the indicator's lookups throw.
    val tabs = listOf(
        stringResource(R.string.order_in_store_orders),
        stringResource(R.string.order_online_orders)
    )

    // The empty divider lambda stops the default line from being drawn under the tabs.
    TabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = Modifier.padding(start = 1.dp),
        backgroundColor = Color.White,
        indicator = { tabPositions ->
            CommonIndicator(
                color = AppColors.dividerAlt,
                currentTabPosition = tabPositions[selectedTabIndex],
                text = tabs[selectedTabIndex],
                textSizeSp = 14.sp
            )
        },
        divider = { },
    ) {
        // Each tab's color animation state is tied to its place in this loop, so the fixed tab
        // count keeps those states stable across recompositions.
        tabs.forEachIndexed { index, title ->
            Text(
                title,
                modifier = Modifier
                    .clickable {
                        // The tapped index is reported even when that tab is already selected.
                        onSwitch.invoke(index)
                    }
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                style = (if (index == selectedTabIndex) AppTypography.label else AppTypography.body)
                    .copy(
                        color = animateColorAsState(
                            targetValue = if (index == selectedTabIndex) AppColors.dividerAlt else AppColors.colorPrimaryVariant,
                            animationSpec = tween(
                                durationMillis = 250, easing = FastOutSlowInEasing
                            )
                        ).value,
                    ),
                textAlign = TextAlign.Center
            )
        }
    }
}
