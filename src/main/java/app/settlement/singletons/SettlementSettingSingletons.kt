/*
 * Exposes a stored composable lambda that draws the settlement setting page when composed.
 */
package app.settlement.singletons

import androidx.compose.runtime.Composable
import app.settlement.entertips.SettlementSettingPage

object SettlementSettingSingletons {

    val content: @Composable () -> Unit = {
        SettlementSettingPage()
    }
}
