/*
 * Works as a no-argument callback that only launches a coroutine in the given scope to hide the
 * sheet, returning before the hide finishes.
 */
package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HideSheetOnCancelAction(
    private val scope:      CoroutineScope,
    private val sheetState: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() { scope.launch { HideSheetOnCancelContinuation(sheetState) } }
}
