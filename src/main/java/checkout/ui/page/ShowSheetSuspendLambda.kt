/*
 * Shows the model's bottom sheet if one is set; a null bottomSheetState does nothing.
 */
package checkout.ui.page

import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.talmero.ui.view.showSheet

suspend fun showSheetSuspend(model: CheckoutViewModel) {
    model.bottomSheetState?.let { showSheet(it) }
}
