/*
 * Bottom-sheet action that only hides the sheet; hide() is a suspend function, so it is launched
 * in the given scope.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HideSheetAction2(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : Function0<Unit> {
    override fun invoke() {
        scope.launch { state.hide() }
    }
}
