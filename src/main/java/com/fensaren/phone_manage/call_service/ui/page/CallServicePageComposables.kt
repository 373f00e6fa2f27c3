/*
 * Holds the Compose slots for the call-service page: a swipe-refresh indicator and an empty-state
 * placeholder. Both are kept as composable lambda values so a page can pass them as slot content,
 * each delegating to a private composable.
 */
package com.fensaren.phone_manage.call_service.ui.page

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.phone_manage.R
import app.theme.AppColors

object CallServicePageComposables {

    val pageStateLambda = @Composable { state: SwipeRefreshState, paddingTop: Dp ->
        PageStateContent(state, paddingTop)
    }

    val noServiceLambda = @Composable {
        NoServiceContent()
    }

    @Composable
    private fun PageStateContent(state: SwipeRefreshState, paddingTop: Dp) {
        // paddingTop doubles as the trigger distance, so the pull needed to refresh equals the top
        // padding passed in, e.g. 56.dp.
        SwipeRefreshIndicator(
            state = state,
            refreshTriggerDistance = paddingTop,
            contentColor = AppColors.dividerAlt
        )
    }

    @Composable
    private fun NoServiceContent() {
        CommonEmpty(
            Modifier.padding(top = 100.dp),
            text = stringResource(R.string.manage_no_service_request)
        )
    }
}
