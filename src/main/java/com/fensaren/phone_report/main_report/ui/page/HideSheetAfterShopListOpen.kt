/*
 * Closes the given bottom sheet after the shop list opens, using the hideSheet extension from
 * common.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState
import common.hideSheet

internal suspend fun hideSheetAfterShopListOpen(sheetState: ModalBottomSheetState) {
    sheetState.hideSheet()
}
