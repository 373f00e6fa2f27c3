/*
 * Exposes a stored composable lambda that shows the enter-tips page when composed.
 */
package app.settlement.singletons

import androidx.compose.runtime.Composable
import app.settlement.entertips.showEnterTipsPage

object EnterTipsSingletons {

    val content: @Composable () -> Unit = {
        showEnterTipsPage()
    }
}
