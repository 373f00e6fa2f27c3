/*
 * Callable that hides the bottom sheet on dismissal by launching the suspending hide in the given
 * scope.
 */
package valrotor.ui

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DismissSheet(private val scope: CoroutineScope, private val state: ModalBottomSheetState) : () -> Unit {
    override fun invoke() {
        scope.launch { HideSheetAfterDismissCoroutine(state).invoke() }
    }
}
