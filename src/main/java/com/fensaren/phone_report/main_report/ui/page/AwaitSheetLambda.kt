/*
 * Suspending CoroutineScope function object that hands the held bottom sheet state to showSheet
 * and finishes when that call returns.
 */
package com.fensaren.phone_report.main_report.ui.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.talmero.ui.view.showSheet
import kotlinx.coroutines.CoroutineScope

internal class AwaitSheetLambda(private val state: ModalBottomSheetState): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        showSheet(state)
    }
}
