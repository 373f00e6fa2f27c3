/*
 * Draws the report's tab row and switches tabs on tap. The order of the keys in
 * NewReportViewModel.tabs gives the tab order, and the title of each mapped value gives its label.
 * The selected index comes from finding selectedTab in that key list. A tap passes the tapped key
 * to setSelectedTab, and the row shows the new selection the next time it reads selectedTab.
 */
package report.ui.view

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.padding
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.fensaren.talmero.ui.view.CommonIndicator
import app.theme.AppColors
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel

@Composable
fun ReportTabsContent(
) {

    val newReportViewModel =
        LocalViewModelStoreOwner.current?.run {
            androidx.lifecycle.viewmodel.compose.viewModel<NewReportViewModel>(
                viewModelStoreOwner = this
            )
        } ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")


    val tabs = newReportViewModel.tabs.keys.toList()
    val selectedTab = newReportViewModel.selectedTab.value
    // selectedTab must be one of the keys, because indexOf would return -1 and tabPositions[-1] in
    // the indicator would throw.
    val selectedTabIndex = tabs.indexOf(selectedTab);


    // An empty divider lambda removes TabRow's default divider, and the indicator draws the
    // selected tab's title at that tab's position.
    TabRow(
        selectedTabIndex = selectedTabIndex,
        backgroundColor = androidx.compose.ui.graphics.Color.White,
        indicator = { tabPositions ->
            CommonIndicator(
                color = AppColors.colorPrimary,
                text = newReportViewModel.tabs[selectedTab]!!.title,
                textSizeSp = 14.sp,
                currentTabPosition = tabPositions[selectedTabIndex]
            )
        },
        divider = {},
    ) {
        // The title parameter is a key of tabs, not display text, and the label is looked up
        // through it.
        tabs.forEachIndexed { index, title ->
            val isSelected = index == selectedTabIndex
            // Each tab animates its own color for 250ms with FastOutSlowInEasing when the
            // selection moves to it or away from it.
            val selectedColor by animateColorAsState(
                targetValue = if (isSelected) AppColors.colorPrimary else AppColors.colorPrimaryVariant,
                animationSpec = tween(
                    durationMillis = 250,
                    easing = FastOutSlowInEasing,
                )
            )
            Text(
                text = newReportViewModel.tabs[title]!!.title,
                modifier = Modifier.clickableNoIndication {
                    newReportViewModel.setSelectedTab(tabs[index])
                }.padding(horizontal = 20.dp, vertical = 12.dp),
                textAlign = TextAlign.Center,
                style = if (isSelected) AppTypography.tabSelected.copy(selectedColor) else AppTypography.tabUnselected.copy(
                    selectedColor
                )
            )
        }
    }
}
