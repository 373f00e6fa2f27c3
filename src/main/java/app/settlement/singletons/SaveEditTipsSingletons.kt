/*
 * Exposes a stored composable lambda that draws the save-edit-tips preview page when composed.
 */
package app.settlement.singletons

import androidx.compose.runtime.Composable
import com.fensaren.talmero.settlement.page.SaveEditTipsPreviewPage

object SaveEditTipsSingletons {

    val content: @Composable () -> Unit = {
        SaveEditTipsPreviewPage()
    }
}
