/*
 * Clears the view model's loading flag when invoked, for use wherever a no-argument callback is
 * expected.
 */
package checkout.ui.page

import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel

class ResetDialogAction(private val viewModel: CheckoutViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.loadingFlagState.value = false
    }
}
