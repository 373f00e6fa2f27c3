/*
 * Holds two composable lambdas for call service screens: one draws the pull-to-refresh indicator
 * in the app's primary color for the given swipe state and trigger distance, the other shows a "no
 * service request" empty message padded 100 dp from the top.
 */
package app.callservice.ui2

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonEmpty
import app.theme.AppColors
import com.fensaren.phone_manage.R
import swiperefresh.SwipeRefreshIndicator
import swiperefresh.SwipeRefreshState

object CallServiceSingletons {
    /**
     * 刷新 UI
     */
    val bannerLambda = @Composable { state: SwipeRefreshState, trigger: Dp ->
        SwipeRefreshIndicator(
            state = state,
            refreshTriggerDistance = trigger,
            contentColor = AppColors.colorPrimary
        )
    }

    /**
     * 空数据 UI
     */
    val noServiceLambda = @Composable {
        // The text is read with stringResource, so this lambda only works when invoked inside
        // composition.
        CommonEmpty.EmptyContent(
            Modifier.padding(top = 100.dp),
            stringResource(id = R.string.manage_no_service_request)
        )
    }
}
