/*
 * Callback that closes a modal bottom sheet by launching its suspending hide in the supplied
 * scope.
 */
package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CompletedContentHideAction(
    val scope: CoroutineScope,
    val state: ModalBottomSheetState,
) : Function0<Unit> {
    override fun invoke() {
        scope.launch { state.hide() }
    }
}
