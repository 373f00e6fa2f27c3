/*
 * Supplies a composable lambda that draws the common app bar, titled with the subscription string
 * resource and with zero content padding.
 */
package app.subscription.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonAppBar

/**
 * 订阅角标 Compose 内容提供者
 */
object SubscriptionComposables {

    val subscriptionLambda: @Composable () -> Unit = {
        CommonAppBar(
            title = stringResource(id = com.fensaren.talmero.R.string.subscription_subscript),
            contentPadding = PaddingValues(0.dp)
        )
    }
}
