/*
 * Another () -> Unit callback that closes the sheet; hide suspends, so it runs in the scope and
 * invoke returns at once.
 */
package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CompletedContentHideSheetAction(
    val scope: CoroutineScope,
    val state: ModalBottomSheetState,
) : Function0<Unit> {
    override fun invoke() {
        scope.launch { state.hide() }
    }
}
