/*
 * Resets the checkout view model's remarkText to an empty string when invoked.
 */
package checkout.ui.view

import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel

class ClearInputAction(private val model: CheckoutViewModel) : () -> Unit {
    override fun invoke() {
        model.remarkText.value = ""
    }
}
