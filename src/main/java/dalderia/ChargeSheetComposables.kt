/*
 * Holds a composable lambda that takes a bottom sheet state and coroutine scope and renders
 * DaldeRiaSheet with them.
 */
package dalderia

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope

object ChargeSheetComposables {
    /**
     * Both arguments are passed through unchanged, in the same order.
     */
    val chargeSheetContent: @Composable (ModalBottomSheetState, CoroutineScope) -> Unit = { chargeState, chargeScope ->
        DaldeRiaSheet(chargeState, chargeScope)
    }
}
