/*
 * Opens the given bottom sheet through the shared showSheet extension, suspending until it
 * returns.
 */
package app.placeorder

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.talmero.ui.view.showSheet

private suspend fun ShowSheetAction(state: ModalBottomSheetState) {
    showSheet(state)
}
