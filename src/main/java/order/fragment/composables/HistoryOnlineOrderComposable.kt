/*
 * Keeps one composable lambda that renders HistoryOnlineOrderPage, built when the object
 * initializes.
 */
package order.fragment.composables

import androidx.compose.runtime.Composable
import com.fensaren.phone_order.main_order.ui.view.HistoryOnlineOrderPage

object HistoryOnlineOrderComposable {
    val instance: @Composable () -> Unit = {
        HistoryOnlineOrderPage()
    }
}
