/*
 * Callable that launches the suspending sheet hide in the given scope and returns at once, without
 * waiting for the sheet to close.
 */
package valrotor.ui

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchHideSheet(private val scope: CoroutineScope, private val state: ModalBottomSheetState) : () -> Unit {
    override fun invoke() {
        scope.launch { HideSheetCoroutine(state).invoke() }
    }
}
