/*
 * Exposes a composable lambda that shows the place-order screen without passing any arguments.
 */
package placeorder

import androidx.compose.runtime.Composable
import app.placeorder.page.PlaceOrderPage

object PlaceOrderComposables {

    val content: @Composable () -> Unit = {
        PlaceOrderPage.PlaceOrderScreen()
    }
}
