/*
 * Reusable click action that launches hiding the given bottom sheet in the given coroutine scope.
 */
package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SheetHideAction(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
) : () -> Unit {
    override operator fun invoke() {
        scope.launch { state.hide() }
    }
}
