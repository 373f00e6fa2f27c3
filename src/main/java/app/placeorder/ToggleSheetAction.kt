/*
 * Reads the sheet's visibility once, then hides it if shown or opens it through showSheet
 * otherwise.
 */
package app.placeorder

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.talmero.ui.view.showSheet

private suspend fun ToggleSheetAction(state: ModalBottomSheetState) {
    if (state.isVisible) {
        state.hide()
    } else {
        showSheet(state)
    }
}
