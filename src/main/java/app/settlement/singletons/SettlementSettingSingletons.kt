package app.settlement.singletons

import androidx.compose.runtime.Composable
import app.settlement.entertips.settlementSettingPage

object SettlementSettingSingletons {

    /**
     * One lambda instance, created with the object and shared everywhere.
     */
    val content: @Composable () -> Unit = {
        settlementSettingPage()
    }
}
