/*
 * Action that starts hiding the bottom sheet in a new coroutine and marks the view model as
 * loading.
 */
package dalderia

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.zenritra.temporary_price.view_model.DaldeRiaViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HideSheetAndSubmitLambda(
    private val coroutineScope: CoroutineScope,
    private val viewModel: DaldeRiaViewModel,
    private val state: ModalBottomSheetState,
) : () -> Unit {

    override fun invoke() {
        // launch returns at once, so loading is set without waiting for the hide animation to
        // finish.
        coroutineScope.launch { state.hide() }
        viewModel.loading = true
    }

}
