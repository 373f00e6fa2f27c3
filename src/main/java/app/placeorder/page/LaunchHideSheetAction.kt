/*
 * Zero-argument callback that hides the modal bottom sheet in a launched coroutine, returning
 * before the hide finishes.
 */
package app.placeorder.page

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class LaunchHideSheetAction(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        scope.launch { state.hide() }
    }
}
