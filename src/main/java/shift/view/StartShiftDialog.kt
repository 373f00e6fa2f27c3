/*
 * Shows a warning dialog when the shift view model reports a pending shift alert. Closing the
 * dialog by any route clears the pending flag. The positive option also marks a schedule change as
 * in progress.
 */
package shift.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.fensaren.talmero.manage.shift.view_model.ShiftViewModel
import com.fensaren.talmero.ui.view.StateTipsDialogType
import com.fensaren.talmero.ui.view.CommonStateTipsDialog

@Composable
fun StartShiftDialog() {
    // `checkNotNull` throws `IllegalStateException` with this message when no owner is provided.
    val viewModel = androidx.lifecycle.viewmodel.compose.viewModel<ShiftViewModel>(
        viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
    )
    // `show` is called on each composition while the flag is true, so clearing it in the callbacks
    // is what stops the dialog from being requested again.
    if (viewModel.isShiftAlertPending()) {
        CommonStateTipsDialog.show(
            type = StateTipsDialogType.Warning,
            title = stringResource(com.fensaren.talmero.R.string.shift_no_ongoing_shifts),
            content = stringResource(com.fensaren.talmero.R.string.shift_unable_checkout_yet),
            positiveOption = stringResource(com.fensaren.talmero.R.string.shift_start_shift),
            canceledOnTouchOutside = true,
            onDismiss = { viewModel.setShiftAlertPending(false) },
            positiveCallback = {
                viewModel.setShiftAlertPending(false)
                viewModel.setChangeScheduleInProgress(true)
            }
        )
    }
}
