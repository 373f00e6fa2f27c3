/*
 * Suspends while the given bottom sheet animates to hidden.
 */
package report.setting.page

import androidx.compose.material.ModalBottomSheetState

internal suspend fun HideSheetLambda(it: ModalBottomSheetState) {
    it.hide()
}
