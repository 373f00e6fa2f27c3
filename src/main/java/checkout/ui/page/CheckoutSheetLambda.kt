/*
 * Shows a discount bottom sheet fed by the model's fee total and refresh signal; cancel only hides
 * the sheet, while confirm first forwards all five discount values to the model.
 */
package checkout.ui.page

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import checkout.ui.view.DiscountBottomSheet

class CheckoutSheetLambda(private val model: CheckoutViewModel) {
    @Composable
    fun drawCheckoutSheet(
        checkoutState: ModalBottomSheetState, checkoutScope: CoroutineScope
    ) {
        DiscountBottomSheet(
            model.feeTotal, model.refreshSignal,
            { checkoutScope.launch { checkoutState.hide() } },
            { discountAmount, reason, otherReason, discountRate, result ->
                model.applyDiscount(discountAmount, reason, otherReason, discountRate, result)
                // Hiding is launched only after applyDiscount returns, so the model has the
                // discount before the sheet starts closing.
                checkoutScope.launch { checkoutState.hide() }
            })
    }
}
