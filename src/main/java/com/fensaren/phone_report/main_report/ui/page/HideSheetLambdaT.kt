/*
 * Suspending CoroutineScope function object that hides the held bottom sheet, resuming once
 * ModalBottomSheetState.hide completes its animation.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

internal class HideSheetLambdaT(private val state: ModalBottomSheetState): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.hide()
    }
}
