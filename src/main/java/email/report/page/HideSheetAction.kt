/*
 * A no-argument callback that closes the bottom sheet by launching HideSheetCoroutine in the given
 * scope and returning at once.
 */
package email.report.page

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HideSheetAction(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        scope.launch { HideSheetCoroutine(state).invoke() }
    }
}
