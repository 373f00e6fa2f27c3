package report.setting.page

import androidx.compose.material.ModalBottomSheetState

/**
 * Suspends while the given bottom sheet animates open, then returns.
 */
internal suspend fun ShowSheetLambda(it: ModalBottomSheetState) {
    it.show()
}
