/*
 * Draws the report tab strip from the tab map held by NewReportViewModel, using the map's key
 * order as the tab order. The selected key from getSelectedTab is turned into an index, which
 * drives both the text colours and the indicator. A tap writes the tapped key back with
 * setSelectedTab. No selection is held locally, so the view model is the only record of which tab
 * is chosen.
 */
package app.report.view2

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.padding
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import app.ext.clickableNoIndication

import com.fensaren.talmero.ui.view.CommonIndicator
import com.fensaren.phone_report.main_report.model.ReportTabModel
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel

import app.theme.AppColors
import app.theme.AppTypography

@Composable
fun ReportTabsContent() {
    val viewModel = viewModel<NewReportViewModel>()
    val tabKeys = viewModel.getTabs().keys.toList()
    val selectedTabKey = viewModel.getSelectedTab().value
    // indexOf returns -1 for a key that is not in the map, and this index is used to look up the
    // indicator position, so the selected key is expected to be one of the tab keys.
    val currentSelectedTabIndex = tabKeys.indexOf(selectedTabKey)
    TabRow(
        selectedTabIndex = currentSelectedTabIndex,
        backgroundColor = Color.White,
        indicator = { tabPositions: List<TabPosition> ->
            ReportTabTitle(
                currentSelectedTabIndex, viewModel, selectedTabKey, tabPositions
            )
        },
        divider = {},
        tabs = {
            ReportTabItems(tabKeys, viewModel, currentSelectedTabIndex)
        },
    )
}

/**
 * The indicator is not a plain underline. It is a CommonIndicator placed at the selected tab's
 * position and labelled with that tab's title at 14 sp, which again relies on the selected key
 * being present in the map.
 */
@Composable
private fun ReportTabTitle(
    currentSelectedTabIndex: Int,
    viewModel: NewReportViewModel,
    selectedTabKey: String,
    tabPositions: List<TabPosition>
) {
    val color = AppColors.dividerAlt
    val currentTabPosition = tabPositions[currentSelectedTabIndex]
    CommonIndicator(
        color = color,
        tabPosition = currentTabPosition,
        title = viewModel.getTabs()[selectedTabKey]!!.title,
        fontSize = 14.sp
    )
}

@Composable
private fun ReportTabItems(
    tabKeys: List<String>,
    viewModel: NewReportViewModel,
    currentSelectedTabIndex: Int
) {
    tabKeys.forEachIndexed { index, tabName ->
        val modifier =
            Modifier.clickableNoIndication(onClick = {
                selectReportTab(viewModel, tabKeys, index)
            }).padding(horizontal = 20.dp, vertical = 12.dp)
        // The key was just read from this same map, so the lookup is expected to find a tab.
        val tab: ReportTabModel = viewModel.getTabs()[tabKeys[index]]!!
        val title = tab.title
        // When the selection moves, the colour animates over 250 ms: the selected tab goes to
        // dividerAlt and the others to primary. The typography switch below happens at once.
        val color = animateColorAsState(
            if (index == currentSelectedTabIndex)
                AppColors.dividerAlt
            else
                AppColors.primary,
            animationSpec = tween(
                durationMillis = 250,
                easing = FastOutSlowInEasing
            ),
        ).value
        val style = (if (index == currentSelectedTabIndex)
            AppTypography.tabSelected
        else
            AppTypography.tabUnselected).copy(color)

        Text(
            modifier = modifier,
            textAlign = TextAlign.Center,
            text = title,
            style = style
        )
    }
}

private fun selectReportTab(
    viewModel: NewReportViewModel,
    tabKeys: List<String>,
    it: Int
) {
    viewModel.setSelectedTab(tabKeys[it])
}
