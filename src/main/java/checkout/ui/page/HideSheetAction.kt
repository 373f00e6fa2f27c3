/*
 * Requests the tips setting page first, then hides the sheet inside a coroutine, because hide()
 * suspends.
 */
package checkout.ui.page

import androidx.compose.material.ModalBottomSheetState
import app.router.navigation.RouteNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HideSheetAction(
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        RouteNavigator.tipsSettingPage()
        scope.launch {
            state.hide()
        }
    }
}
