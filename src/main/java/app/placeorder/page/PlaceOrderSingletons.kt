/*
 * Holds two composable lambdas that render the order-completed content; each launches toggleSheet
 * on the given scope, one through onShow, the other through onHide.
 */
package app.placeorder.page

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import app.common.view.toggleSheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object PlaceOrderSingletons {

    /**
     * Declared as var, so callers can swap either lambda at runtime.
     */
    var sheetContent = @Composable { sheetState: ModalBottomSheetState, scope: CoroutineScope ->
        showPlaceOrderCompletedContent(
            onShow = {
                scope.launch { sheetState.toggleSheet() }
            }
        )
    }

    var sheetHideContent = @Composable { sheetState: ModalBottomSheetState, scope: CoroutineScope ->
        showPlaceOrderCompletedContent(
            onHide = {
                scope.launch { sheetState.toggleSheet() }
            }
        )
    }
}
