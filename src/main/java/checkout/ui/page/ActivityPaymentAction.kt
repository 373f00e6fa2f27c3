/*
 * Callback that asks the view model to show special discounts for the given activity, then
 * launches the sheet hide in the given scope. invoke returns without waiting for the hide to
 * finish.
 */
package checkout.ui.page

import android.app.Activity
import androidx.compose.material.ModalBottomSheetState
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ActivityPaymentAction(
    private val viewModel: CheckoutViewModel,
    private val activity: Activity,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        viewModel.showSpecialDiscounts(activity)
        // The sheet hides after the special discount screen is asked for.
        scope.launch { SheetSnapHiddenCoroutine(sheetState).invoke() }
    }
}
