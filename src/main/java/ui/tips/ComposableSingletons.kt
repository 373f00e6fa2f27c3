/*
 * Holds a single reusable composable lambda that renders the tips settings page.
 */
package ui.tips

import androidx.compose.runtime.Composable
import app.checkout.tips.TipsSettingPage

internal object ComposableSingletons {
    val lambda1: @Composable () -> Unit = {
        TipsSettingPage()
    }

}
