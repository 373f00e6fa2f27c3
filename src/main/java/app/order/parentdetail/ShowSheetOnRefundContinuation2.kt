package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout

/**
 * Suspending wrapper, so the refund action can launch the show.
 */
suspend fun ShowSheetOnRefundContinuation2(state: ModalBottomSheetState): Any = CheckoutScaffold.show(state)
