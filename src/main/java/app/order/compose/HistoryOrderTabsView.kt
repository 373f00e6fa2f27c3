/*
 * Renders a two-tab header for switching between in-store and online order history. The selected
 * index comes from the caller, and taps are passed back through onSwitch, so the caller owns the
 * selection state. The indicator and the tab colours both follow selectedTab. selectedTab must be
 * 0 or 1 because it indexes the two-entry lists directly.
 */
package app.order.compose

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.padding
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import commonview.Indicator
import app.theme.AppColors
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.phone_order.R

@Composable
fun historyOrderTabs(
    selectedTab: Int,
    onSwitch: (Int) -> Unit
) {
    // List order fixes the tab indices: 0 is in-store orders and 1 is online orders, and onSwitch
    // reports these same numbers.
    val tabs = listOf(
        stringResource(R.string.order_in_store_orders), stringResource(R.string.order_online_orders)
    )
    // The indicator reads tabPositions[selectedTab] and tabs[selectedTab], so an index outside
    // 0..1 throws instead of showing no tab.
    TabRow(selectedTabIndex = selectedTab,
        modifier = Modifier.padding(start = 1.dp),
        backgroundColor = Color.White,
        indicator = { tabPositions ->
            Indicator(
                indicatorColor = AppColors.colorPrimary,
                currentTabPosition = tabPositions[selectedTab],
                itemName = tabs[selectedTab],
                fontSize = 14.sp
            )
        },
        divider = {
            TabRowDefaults.Divider()
        }, tabs = {
            tabs.forEachIndexed { index, text ->
                val selected = selectedTab == index
                // Click is applied before padding, so the 20dp by 12dp padded area also responds
                // to taps.
                val modifier = Modifier
                    .clickableNoIndication {
                        // Only reports the tapped index and does not check it against the current
                        // one; the tab changes only once the caller recomposes with the new
                        // selectedTab.
                        onSwitch(index)
                    }
                    .padding(horizontal = 20.dp, vertical = 12.dp)
                // Fades over 250 ms between the primary and variant colours whenever this tab
                // gains or loses selection.
                val color by animateColorAsState(
                    if (selected) AppColors.colorPrimary else AppColors.colorPrimaryVariant,
                    animationSpec = tween(250, easing = FastOutSlowInEasing),
                )
                // The base style switches at once while its colour is replaced by the animated
                // value, so only the colour fades.
                val textStyle = (if (selected) AppTypography.selectedTabStyle() else AppTypography.tabStyle()).copy(
                    color = color
                )
                Text(
                    modifier = modifier,
                    textAlign = TextAlign.Center,
                    style = textStyle,
                    text = text,
                )
            }
        })
}
