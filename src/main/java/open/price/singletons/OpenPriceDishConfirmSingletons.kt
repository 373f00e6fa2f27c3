/*
 * Holds one composable lambda, stored in a singleton, that renders OpenPriceDishConfirmPage with
 * no arguments.
 */
package open.price.singletons

import androidx.compose.runtime.Composable
import com.fensaren.phone_order.open_price.ui.page.OpenPriceDishConfirmPage

object OpenPriceDishConfirmSingletons {
    val content: @Composable () -> Unit = {
        OpenPriceDishConfirmPage()
    }
}
