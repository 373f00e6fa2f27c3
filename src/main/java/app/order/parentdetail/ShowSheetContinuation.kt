package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import app.common.view.CheckoutScaffold

/**
 * Suspending wrapper, so click callbacks can launch the show from a coroutine.
 */
suspend fun ShowSheetContinuation(state: ModalBottomSheetState): Any = CheckoutScaffold.show(state)
