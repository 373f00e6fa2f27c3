/*
 * Shows a warning dialog, driven by flags on a shared ShiftViewModel, telling the user there is no
 * ongoing shift and offering to start one.
 */
package app.shift.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.R
import com.fensaren.talmero.manage.shift.view_model.ShiftViewModel
import com.fensaren.talmero.ui.view.CommonStateTipsDialog
import com.fensaren.talmero.ui.view.StateTipsDialogType

@Composable
fun StartShiftDialog() {
    val viewModel = viewModel<ShiftViewModel>()

    // The dialog is drawn only while isAlertShown is true. Dismissing clears it. Confirming clears
    // it and also sets isAlertRequired, which is the only signal this dialog passes on.
    if (viewModel.isAlertShown) {
        CommonStateTipsDialog(
            dialogType = StateTipsDialogType.Warning,
            title = stringResource(R.string.shift_no_ongoing_shifts),
            content = stringResource(R.string.shift_unable_checkout_yet),
            confirmText = stringResource(R.string.shift_start_shift),
            hideCancel = false,
            onDismissRequest = { viewModel.setAlertShown(false) },
            onConfirm = {
                viewModel.setAlertShown(false)
                viewModel.setAlertRequired(true)
            },
        )
    }
}
