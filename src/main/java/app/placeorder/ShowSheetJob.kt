/*
 * Suspends while showSheet opens the given modal bottom sheet.
 */
package app.placeorder

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.talmero.ui.view.showSheet

private suspend fun ShowSheetJob(state: ModalBottomSheetState) {
    showSheet(state)
}
