/*
 * Suspends until the sheet state's hide returns, and hands back that result.
 */
package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState

suspend fun HideSheetOnDismissContinuation(state: ModalBottomSheetState): Any = state.hide()
