/*
 * A no-argument callback that turns off the model's tipsEnabled flag.
 */
package checkout.ui.page

import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel

class CloseAction(private val model: CheckoutViewModel) : () -> Unit {
    override fun invoke() {
        model.tipsEnabled = false
    }
}
