/*
 * Shows a full-width primary button that clears the selected charge reason on the view model and
 * then hides the bottom sheet.
 */
package dalderia

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.hideSheet
import com.fensaren.zenritra.R
import com.fensaren.zenritra.temporary_price.view_model.DaldeRiaViewModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun AddChargeButtonContent(
    model: DaldeRiaViewModel,
    scope: CoroutineScope,
    state: ModalBottomSheetState
) {
    ActionButton.button(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .fillMaxWidth(),
        text = stringResource(id = R.string.temporary_charge_add),
        style = ButtonStyle.Primary,
        size = ButtonSize.Large
    ) {
        // Passing null rather than a key means no existing charge is chosen. The chargeItem rows
        // pass the tapped entry's key here instead, and both then close the sheet the same way.
        model.setReason(null)
        // The sheet is hidden from the caller's scope because the click handler is not a
        // coroutine. The reason is set first, so the view model is already updated when the sheet
        // starts closing.
        scope.launch { state.hideSheet() }
    }
}
