package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import app.common.view.CheckoutScaffold

/**
 * Suspending wrapper, so the refund action can launch the show.
 */
suspend fun ShowSheetOnRefundContinuation2(state: ModalBottomSheetState): Any = CheckoutScaffold.show(state)
