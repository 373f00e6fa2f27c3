package app.order.compose

import androidx.compose.runtime.Composable

/**
 * HistoryOrderTabsView 中使用的稳定 Composable lambda 单例
 */
internal object HistoryOrderTabsSingletons {

    /**
     * Emits no UI, but callers still get one stable lambda instance.
     */
    val orderTabsLambda: @Composable () -> Unit = {
    }
}
