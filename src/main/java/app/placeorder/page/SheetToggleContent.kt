/*
 * Renders the place-order bottom bar and turns its callback into a toggle that hides the modal
 * sheet when visible and shows it otherwise.
 */
package app.placeorder.page

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import com.fensaren.talmero.ui.view.showSheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SheetToggleContent(
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        showPlaceOrderBottomBar {
            scope.launch {
                // Visibility is read when the coroutine runs, which is after the tap rather than
                // during composition.
                if (sheetState.isVisible) {
                    sheetState.hide()
                } else {
                    showSheet(sheetState)
                }
            }
        }
    }
}
