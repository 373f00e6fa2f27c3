/*
 * Screen content that lays out the view model's charge items as a full-size lazy list, using the
 * supplied padding as content padding. Each entry becomes one DaldeRiaItem, and every item
 * receives the same view model, coroutine scope and bottom sheet state, so all rows act on one
 * shared sheet.
 */
package dalderia

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.fensaren.zenritra.temporary_price.view_model.DaldeRiaViewModel
import kotlinx.coroutines.CoroutineScope

class DaldeRiaContentLambda(
    private val viewModel: DaldeRiaViewModel,
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // contentPadding pads inside the scrolling area instead of shrinking the list, so the
        // first and last rows can still scroll into the padded region.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = paddingValues,
        ) {
            // one list item per map entry
            viewModel.chargeItems.map { entry ->
                item {
                    DaldeRiaItem(
                        entry = entry,
                        viewModel = viewModel,
                        coroutineScope = coroutineScope,
                        sheetState = sheetState,
                    )
                }
            }
        }
    }

}
