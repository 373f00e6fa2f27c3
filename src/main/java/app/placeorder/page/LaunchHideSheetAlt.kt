/*
 * Zero-argument callback that starts hiding the bottom sheet in the given scope; invoke does not
 * wait for it.
 */
package app.placeorder.page

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class LaunchHideSheetAlt(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        scope.launch { state.hide() }
    }
}
