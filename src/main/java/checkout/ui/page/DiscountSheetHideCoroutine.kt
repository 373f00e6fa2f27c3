/*
 * Wraps the shared hideSheet helper as a suspend function value, so callers can launch it.
 */
package checkout.ui.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.talmero.ui.view.hideSheet

class DiscountSheetHideCoroutine(
    private val state: ModalBottomSheetState,
) : suspend () -> Unit {
    override suspend fun invoke() {
        hideSheet(state)
    }
}
