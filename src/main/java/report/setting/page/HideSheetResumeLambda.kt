package report.setting.page

import androidx.compose.material.ModalBottomSheetState

/**
 * Like HideSheetLambda, suspends while the given sheet animates hidden.
 */
internal suspend fun HideSheetResumeLambda(it: ModalBottomSheetState) {
    it.hide()
}
