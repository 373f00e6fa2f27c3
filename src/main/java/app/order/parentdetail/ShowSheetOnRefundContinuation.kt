/*
 * Suspends on showSheet for the given sheet state and returns its result.
 */
package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.talmero.ui.view.showSheet

suspend fun ShowSheetOnRefundContinuation(state: ModalBottomSheetState): Any = showSheet(state)
