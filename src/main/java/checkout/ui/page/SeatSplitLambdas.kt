/*
 * Holds composable lambdas for checkout screens: two sheet bodies whose view callbacks hide the
 * passed sheet through the given coroutine scope, and one lazy-list item body.
 */
package checkout.ui.page

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import checkout.ui.view.CheckoutDishListView
import checkout.ui.view.CheckoutKeyBoardBottomBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal object SeatSplitLambdas {
    val lambda1: @Composable (ModalBottomSheetState, CoroutineScope) -> Unit =
        { state, scope -> CheckoutKeyBoardBottomBar { scope.launch { state.hide() } } }

    /**
     * Same hide-on-callback pattern as lambda1, with CheckoutDishListView as the sheet body.
     */
    val lambda2: @Composable (ModalBottomSheetState, CoroutineScope) -> Unit =
        { state, scope -> CheckoutDishListView {
            scope.launch { state.hide() }
        } }

    /**
     * Takes LazyItemScope as receiver, so it fits only as item content in a lazy list.
     */
    val lambda3: @Composable LazyItemScope.() -> Unit = { callAASplitOperationView() }
}
