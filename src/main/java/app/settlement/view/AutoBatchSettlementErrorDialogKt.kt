/*
 * Shows a blocking error dialog for a failed automatic batch settlement whenever the settlement
 * view model's forceBatchState flag is true. That flag is the only state the pieces share: the
 * entry composable reads it to decide whether to show the dialog, and every button handler sets it
 * back to false to close it. The showHandleActions argument picks the buttons, either Later and
 * Handle or a single OK. Handle also opens the transaction settlement page and records the current
 * time as the last auto-settlement time.
 */
package app.settlement.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel

import app.router.navigation.RouteNavigator
import app.theme.AppColors
import app.theme.AppTypography

import com.fensaren.talmero.R
import com.fensaren.talmero.settlement.view_model.SettlementViewModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.DialogContentLayout

import java.util.Calendar

@Composable
fun AutoBatchSettlementErrorDialog(
    showHandleActions: Boolean=false,
) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the flag read
    // here is the same one other screens in that owner set.
    val viewModel: SettlementViewModel = viewModel()
    val isVisible = viewModel.getForceBatchState().value
    if (isVisible) {
        // usePlatformDefaultWidth is false so the width comes from DialogContentLayout rather than
        // the platform's default dialog width.
        Dialog(
            // The dialog is closed only through its buttons
            onDismissRequest = {},
            properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false, usePlatformDefaultWidth = false)
        ) {
            DialogContent(showHandleActions,viewModel)
        }
    }
}

@Composable
private fun DialogContent(showHandleActions: Boolean, viewModel: SettlementViewModel) {
    DialogContentLayout {
        DialogColumnContent(showHandleActions,viewModel)
    }
}

@Composable
private fun DialogColumnContent(showHandleActions: Boolean,viewModel: SettlementViewModel) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_batch_close_error),
            contentDescription = null,
            modifier = Modifier.size(48.dp)
        )
        Text(
            text = stringResource(R.string.settlement_auto_settlement_error1),
            style = AppTypography.body.copy(color = AppColors.colorBackground),
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(24.dp))
        // With showHandleActions true the user can put the problem off or go to settlement now;
        // otherwise the dialog is only acknowledged.
        if(showHandleActions){
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons take weight 1f, so they split the row width equally after the 12.dp
                // gap.
                CommonButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.settlement_later),
                    style = ButtonStyle.OutlineAccent,
                    size = ButtonSize.Dialog
                ) {
                    dismissErrorDialog(viewModel)
                }
                CommonButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.settlement_handle),
                    style = ButtonStyle.Primary,
                    size = ButtonSize.Dialog
                ) {
                    handleSettlementAndDismiss(viewModel)
                }
            }
        }else{
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // As the only weighted child, this button fills the whole row.
                CommonButton(
                    modifier = Modifier.weight(1f),
                    text = "OK",
                    style = ButtonStyle.OutlineAccent,
                    size = ButtonSize.Dialog
                ) {
                    confirmErrorDialog(viewModel)
                }
            }
        }
    }
}

/**
 * Clears the flag only; no navigation or time stamp happens on Later.
 */
private fun dismissErrorDialog(viewModel: SettlementViewModel) {
    viewModel.getForceBatchState().value = false
}

/**
 * The flag is cleared before navigating so the dialog does not stay over the settlement page. The
 * time stamp is skipped when autoBatchSettingState holds null.
 */
private fun handleSettlementAndDismiss(viewModel: SettlementViewModel) {
    viewModel.getForceBatchState().value = false
    RouteNavigator.transactionSettlementPage()
    (viewModel.getAutoBatchSettingState().value)?.lastAutoSettlementTime = Calendar.getInstance().time
}
/**
 * Same effect as dismissErrorDialog; this one is wired to the single OK button.
 */
private fun confirmErrorDialog(viewModel: SettlementViewModel) {
    viewModel.getForceBatchState().value = false
}
