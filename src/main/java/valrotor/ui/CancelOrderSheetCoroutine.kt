/*
 * Suspend block launched by CancelOrderLambda. It ignores its CoroutineScope argument and only
 * calls showSheet on the sheet state it holds.
 */
package valrotor.ui

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import com.fensaren.talmero.ui.view.showSheet
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class)
class CancelOrderSheetCoroutine(
    private val state: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        showSheet(state)
    }
}
