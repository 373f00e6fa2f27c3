/*
 * A callable that starts hiding a bottom sheet. Because hide() suspends, it is launched in the
 * given scope and invoke returns at once.
 */
package garvevex.ui.page

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HideSheetAction(private val scope: CoroutineScope, private val state: ModalBottomSheetState) : () -> Unit {
    override fun invoke() {
        scope.launch { state.hide() }
    }
}
