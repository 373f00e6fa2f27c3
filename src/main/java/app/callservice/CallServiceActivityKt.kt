/*
 * Renders the header of the service-request screen: an app bar with a localized title above a tab
 * row whose tabs come from ServiceTabs.statuses(). The selected index is read from a StateFlow
 * collected as Compose state, so each new value recomposes both the indicator and the tab titles.
 * A tap only reports its index through onTabSelected; the tabs change only when the caller pushes
 * a new value into the flow.
 */
package app.callservice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ext.clickableNoIndication
import app.tabs.ServiceTabs
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonIndicator
import com.fensaren.phone_manage.R
import kotlinx.coroutines.flow.StateFlow

@Composable
fun CallServiceHeader(selectedTab: StateFlow<Int>, onTabSelected: (Int) -> Unit) {
    val selectedTabIndex by selectedTab.collectAsState()
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CommonAppBar(title = stringResource(R.string.manage_service_request))
        TabRow(
            selectedTabIndex = selectedTabIndex,
            backgroundColor =  Color.White,
            indicator = {
                tabIndicator(selectedTabIndex, it)
            },
            divider = {},
            tabs = {
                tabTitles(selectedTabIndex, onTabSelected)
            }
        )
    }
}

@Composable
private fun tabIndicator(selectedTabIndex: Int, tabPositions: List<TabPosition>) {
    // Looks up the position by the selected index, so that index must lie within 0 until the
    // number of statuses or the lookup throws.
    CommonIndicator(
        currentTabPosition = tabPositions[selectedTabIndex],
        color = AppColors.dividerAlt
    )
}

@Composable
private fun tabTitles(
    selectedTabIndex: Int,
    onTabSelected: (Int) -> Unit
) {
    // Each tab's index is its position in the statuses list, the same index TabRow and the
    // indicator use. Any status other than "unhandled" gets the handled title.
    ServiceTabs.statuses().forEachIndexed { index, status ->
        val title =
            if (status == "unhandled") stringResource(R.string.manage_to_handle)
            else stringResource(id = R.string.manage_handled)
        val itemTextStyle: TextStyle
        val color: Color
        // The selected tab's text uses the same dividerAlt color as the indicator beneath it.
        if (index == selectedTabIndex) {
            itemTextStyle = AppTypography.tabSelected
            color = AppColors.dividerAlt
        } else {
            itemTextStyle = AppTypography.tabUnselected
            color = AppColors.primary
        }

        Text(
            title,
            modifier = Modifier
                .clickableNoIndication {
                    onTabSelected.invoke(index)
                }
                .padding(horizontal = 20.dp, vertical = 10.dp),
            textAlign = TextAlign.Center,
            style = itemTextStyle.copy(color = color)
        )
    }
}
