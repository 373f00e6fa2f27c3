/*
 * Suspends until the given bottom sheet state is shown; ShowSheetAction runs it inside a launched
 * coroutine.
 */
package email.report.page

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

internal class ShowSheetCoroutine(
    private val state: ModalBottomSheetState,
) {
    @OptIn(ExperimentalMaterialApi::class)
    suspend operator fun invoke() {
        state.show()
    }
}
