/*
 * Exposes a stored composable lambda that draws the settlement history page when composed.
 */
package app.settlement.singletons

import androidx.compose.runtime.Composable
import app.settlement.entertips.SettlementHistoryPage

object SettlementHistorySingletons {

    val content: @Composable () -> Unit = {
        SettlementHistoryPage()
    }
}
