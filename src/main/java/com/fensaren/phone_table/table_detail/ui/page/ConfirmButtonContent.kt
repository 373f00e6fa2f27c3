/*
 * Renders the full-width large confirm button for the move-dish selection step. It reads the view
 * model's dishCounts twice: once to pick the button style, and again when the button is clicked to
 * decide whether submit runs.
 */
package com.fensaren.phone_table.table_detail.ui.page

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.phone_table.R
import com.fensaren.phone_table.table_detail.view_model.MoveDishSelectDishViewModel

class ConfirmButtonContent(private val viewModel: MoveDishSelectDishViewModel) {

    @Composable
    fun Content() {
        // With any dish in dishCounts the style is Primary. Once the map is empty, it falls back
        // to OutlineAccent.
        CommonButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.common_confirm),
            size = ButtonSize.Large,
            style = if (!viewModel.dishCounts.isEmpty()) ButtonStyle.Primary else ButtonStyle.OutlineAccent
        ) {
            // The click can still arrive when the button is not primary. This check keeps an empty
            // selection from reaching submit.
            if (!viewModel.dishCounts.isEmpty()) {
                viewModel.submit()
            }
        }
    }
}
