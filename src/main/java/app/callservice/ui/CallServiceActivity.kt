/*
 * Draws the call-service header: an app bar title above a tab row built from StatusList.statuses.
 * The selected index is read from a shared StateFlow, so the header recomposes whenever that flow
 * changes. Tapping a tab only reports its index through onTabSelected. The caller must write the
 * new value back into the flow for the selection to move.
 */
package app.callservice.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonIndicator
import app.theme.AppColors
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.phone_manage.R
import kotlinx.coroutines.flow.MutableStateFlow
import status.StatusList

@Composable
fun CallServiceHeader(
    selectedTabIndex: MutableStateFlow<Int>,
    onTabSelected: (Int) -> Unit
) {
    val index = selectedTabIndex.collectAsState().value
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CommonAppBar(
            text = stringResource(R.string.manage_service_request)
        )
        // index must lie within the range of StatusList.statuses, because the indicator reads
        // tabPositions[index]; the tab positions come from the Text children emitted below, one
        // per status.
        TabRow(
            selectedTabIndex = index,
            backgroundColor = Color.White,
            indicator = { tabPositions ->
                CommonIndicator.Indicator(
                    color = AppColors.colorPrimary,
                    tabPosition = tabPositions[index]
                )
            },
            divider = {}
        ) {
            // Any status other than "unhandled" gets the handled label, so an extra status would
            // also read as handled.
            StatusList.statuses.forEachIndexed { i, tab ->
                val title =
                    if (tab == "unhandled") stringResource(R.string.manage_to_handle)
                    else stringResource(R.string.manage_handled)

                val selected = i == index
                // Both base styles are copied with a colour override: the selected tab uses the
                // primary colour and every other tab uses the variant.
                val textStyle =
                    if (selected) AppTypography.tabSelected
                        .copy(color = AppColors.colorPrimary)
                    else AppTypography.tabUnselected
                        .copy(color = AppColors.colorPrimaryVariant)

                Text(
                    text = title,
                    modifier = Modifier
                        .clickableNoIndication { onTabSelected(i) }
                        .padding(horizontal = 20.dp, vertical = 10.dp),
                    textAlign = TextAlign.Center,
                    style = textStyle
                )
            }
        }
    }
}
