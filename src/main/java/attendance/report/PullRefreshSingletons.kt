/*
 * Supplies one composable that draws the swipe-refresh indicator in the app's primary color,
 * forwarding the given state and trigger distance unchanged; its (SwipeRefreshState, Dp) signature
 * fits SwipeRefresh's indicator parameter.
 */
package attendance.report

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.theme.AppColors
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState

internal object PullRefreshSingletons {
    val lambda1: @Composable (SwipeRefreshState, Dp) -> Unit = { state, refreshTriggerDistance ->
        SwipeRefreshIndicator(
            state = state,
            refreshTriggerDistance = refreshTriggerDistance,
            contentColor = AppColors.colorPrimary
        )
    }
}
