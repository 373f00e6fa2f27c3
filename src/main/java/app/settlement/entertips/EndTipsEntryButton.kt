/*
 * Draws the end-of-tips-entry app bar. Its back action sets the view model's submitting flag.
 */
package app.settlement.entertips

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.R
import com.fensaren.talmero.settlement.view_model.EnterTipsViewModel

class EndTipsEntryButton(
    private val viewModel: EnterTipsViewModel
) {
    @Composable
    operator fun invoke() {
        // The back handler exists only while editTipsStates holds entries. With no pending edits,
        // null is passed as onBack.
        val onClick = if(!viewModel.editTipsStates.isEmpty()) {
            { viewModel.submitting.value = true }
        } else null

        CommonAppBar(
            title = stringResource(R.string.end_tips_entry),
            onBack = onClick,
            contentPadding = PaddingValues(end = 16.dp),
            elevation = 1.dp,
        )
    }
}
