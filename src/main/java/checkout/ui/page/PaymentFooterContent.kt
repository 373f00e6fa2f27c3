/*
 * Shows the keyboard bottom bar for ordinary checkouts and leaves it out during seat-split flows.
 */
package checkout.ui.page

import androidx.compose.runtime.Composable
import checkout.ui.view.CheckoutKeyBoardBottomBar
import com.fensaren.data.order.model.detail.isSeatOrder
import com.fensaren.data.order.model.detail.isSeatSplitCheckout
import com.fensaren.zenritra.checkout.model.SplitOrderType
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel

class PaymentFooterContent(private val model: CheckoutViewModel) {
    @Composable
    operator fun invoke() {
        // The bar appears only if the order is not a seat-split checkout and is either not a seat
        // order or has split type none. For example, a seat order with a chosen split type shows
        // no bar.
        if ((!model.orderDetail.isSeatOrder() || model.splitOrderTypeState.value == SplitOrderType.none) &&
            !model.orderDetail.isSeatSplitCheckout()
        ) {
            CheckoutKeyBoardBottomBar()
        }
    }
}
