/*
 * A no-argument callback that opens the bottom sheet by launching ShowSheetCoroutine in the given
 * scope and returning at once.
 */
package email.report.page

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ShowSheetAction(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        scope.launch { ShowSheetCoroutine(state).invoke() }
    }
}
