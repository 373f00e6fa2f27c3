/*
 * Supplies one composable bottom-sheet body that shows SeatCheckoutHistoryView and hides the given
 * sheet when that view's callback fires.
 */
package checkout.ui.page

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import com.fensaren.zenritra.checkout.ui.view.SeatCheckoutHistoryView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal object FeeV2CheckoutLambdas {
    /**
     * hide() suspends, so it is launched in the caller's scope, not called directly.
     */
    val lambda1: @Composable (ModalBottomSheetState, CoroutineScope) -> Unit = { state, scope ->
        SeatCheckoutHistoryView { scope.launch { state.hide() } }
    }
}
