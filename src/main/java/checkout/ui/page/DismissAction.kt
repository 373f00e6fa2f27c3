/*
 * Sets the model's tipsEnabled to false whenever this callback is invoked.
 */
package checkout.ui.page

import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel

class DismissAction(private val model: CheckoutViewModel) : () -> Unit {
    override fun invoke() {
        model.tipsEnabled = false
    }
}
