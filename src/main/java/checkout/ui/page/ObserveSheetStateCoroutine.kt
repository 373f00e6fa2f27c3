/*
 * When the view model holds a bottom sheet state, run passes it to showSheet; when it is null,
 * nothing happens.
 */
package checkout.ui.page

import com.fensaren.talmero.ui.view.showSheet
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel

class ObserveSheetStateCoroutine(private val viewModel: CheckoutViewModel) {
    suspend fun run() {
        viewModel.bottomSheetState?.let { showSheet(it) }
    }
}
