/*
 * Keeps one composable lambda that renders HistoryInStoreOrderPage, built when the object
 * initializes.
 */
package order.fragment.composables

import androidx.compose.runtime.Composable
import com.fensaren.phone_order.main_order.ui.view.HistoryInStoreOrderPage

object HistoryInStoreOrderComposable {
    val instance: @Composable () -> Unit = {
        HistoryInStoreOrderPage()
    }
}
