/*
 * Draws the page body by choosing a view from a LoadState read from the view model. It draws
 * nothing before loading starts, a full-screen spinner while loading, the page content once
 * completed, and an empty placeholder for any other state.
 */
package email.report.page

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_report.setting.view_model.EmailReportSettingViewModel
import kotlinx.coroutines.CoroutineScope

internal class PageBodyContent(
    private val viewModel: EmailReportSettingViewModel,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // Top inset of the empty placeholder, so 50 becomes 50.dp.
        val defaultHeight: Int = 50
        when (viewModel.d().value as LoadState) {
            LoadState.NoLoading -> {}
            LoadState.Loading -> CommonLoading(modifier = Modifier.fillMaxSize())
            // Only the completed state gets the padding and a ShowSheetAction, which opens the
            // sheet in scope when tapped.
            LoadState.Completed -> showPageContentView(
                paddingValues = paddingValues,
                onClick = ShowSheetAction(scope, state),
            )
            else -> CommonEmpty(
                modifier = Modifier.fillMaxSize().padding(top = defaultHeight.dp),
            )
        }
    }
}
