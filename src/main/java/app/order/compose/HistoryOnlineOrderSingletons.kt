/*
 * Keeps the online order history screen's composable lambdas in one object, so each recomposition
 * reuses the same instances. One renders PageContent, one forwards the caller's state and top
 * offset to a with the primary color fixed, and one shows the empty-list tip.
 */
package app.order.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonEmpty
import app.theme.AppColors
import swiperefresh.a
import swiperefresh.h_2
import com.fensaren.phone_order.R
import com.fensaren.phone_order.main_order.ui.view.PageContent

/**
 * HistoryOnlineOrderPage 中使用的稳定 Composable lambda 单例
 */
internal object HistoryOnlineOrderSingletons {
    val onlineOrderListLambda: @Composable () -> Unit = {
        PageContent()
    }

    val onlineOrderTabLambda: @Composable (h_2, Dp) -> Unit = { state, indexOffsetTop ->
        a(
            state = state,
            indexOffsetTop = indexOffsetTop,
            rotating = AppColors.colorPrimary
        )
    }

    /**
     * The tip sits 100 dp below the top and uses the same string resource as the in-store screen.
     */
    val onlineEmptyTipsLambda: @Composable () -> Unit = {
        CommonEmpty(
            Modifier.padding(top = 100.dp),
            stringResource(R.string.order_empty_tips)
        )
    }
}
