/*
 * Callback that empties the model's memo text and then calls its refresh.
 */
package checkout.ui.page

import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel

class ClearErrorLambda(private val model: CheckoutViewModel) : () -> Unit {
    override fun invoke() {
        model.memoState.value = ""
        model.refresh()
    }
}
