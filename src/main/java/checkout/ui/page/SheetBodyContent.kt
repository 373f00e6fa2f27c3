/*
 * Lays out the checkout sheet body as a full-size box, inset by the given padding and aligned to
 * the top start. Inside it, one of two views is chosen: the seat-split checkout page or the fee
 * info view. Both get the same scope and fee sheet state, and only the seat-split page also gets
 * the main sheet state.
 */
package checkout.ui.page

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import checkout.ui.view.OrderSplitCheckoutFeeInfoView
import com.fensaren.data.order.model.detail.isSeatOrder
import com.fensaren.data.order.model.detail.isSeatSplitCheckout
import com.fensaren.zenritra.checkout.model.SplitOrderType
import com.fensaren.zenritra.checkout.ui.page.SeatSplitCheckoutPage
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import kotlinx.coroutines.CoroutineScope

class SheetBodyContent(
    private val model: CheckoutViewModel,
    private val state: ModalBottomSheetState,
    private val scope: CoroutineScope,
    private val feeSheetState: ModalBottomSheetState
) {
    @Composable
    fun layout(values: PaddingValues) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(values),
            contentAlignment = Alignment.TopStart
        ) {
            // Takes the seat-split page when a seat order has a split type other than none, or
            // when the order is already a seat-split checkout. Otherwise it takes the fee view.
            // This test is the exact negation of PaymentFooterContent's, so the keyboard bar shows
            // only alongside the fee view.
            if ((model.orderDetail.isSeatOrder() &&
                    model.splitOrderTypeState.value != SplitOrderType.none) ||
                model.orderDetail.isSeatSplitCheckout()
            ) {
                SeatSplitCheckoutPage(state, scope, feeSheetState)
            } else {
                OrderSplitCheckoutFeeInfoView(scope, feeSheetState)
            }
        }
    }
}
