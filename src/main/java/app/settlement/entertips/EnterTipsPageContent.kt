/*
 * Picks the page body from the view model's load state each time it is invoked with the scaffold
 * padding. Loading draws a full-size CommonLoading, Completed hands the sheet state and coroutine
 * scope to showPageContent, and any other state except NoLoading goes to showEmptyView.
 */
package app.settlement.entertips

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.settlement.view_model.EnterTipsViewModel
import kotlinx.coroutines.CoroutineScope

class EnterTipsPageContent(
    private val viewModel: EnterTipsViewModel,
    private val sheetState: ModalBottomSheetState,
    private val scope: CoroutineScope,
) {
    @Composable
    operator fun invoke(it: PaddingValues) {
        when (viewModel.loadState.value) {
            LoadState.Loading -> {
                CommonLoading(Modifier.fillMaxSize())
            }

            LoadState.Completed -> {
                showPageContent(sheetState, scope)
            }

            // NoLoading draws nothing at all.
            LoadState.NoLoading ->{}

            else -> {
                showEmptyView()
            }
        }
    }
}
