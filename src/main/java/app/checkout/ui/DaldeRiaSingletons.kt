/*
 * Holds one shared composable lambda that takes the sheet state and coroutine scope and passes
 * both to buildChargeSheet.
 */
package app.checkout.ui

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope

object DaldeRiaSingletons {
    /**
     * 账单Sheet lambda (state, scope) -> Unit
     */
    val chargeSheetLambda: @Composable (ModalBottomSheetState, CoroutineScope) -> Unit = { state, scope ->
        buildChargeSheet(state, scope)
    }
}
