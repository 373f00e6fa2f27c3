/*
 * Opens the given bottom sheet via showSheet, suspending until it returns.
 */
package app.placeorder

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.talmero.ui.view.showSheet

private suspend fun ShowSheetTask(state: ModalBottomSheetState) {
    showSheet(state)
}
