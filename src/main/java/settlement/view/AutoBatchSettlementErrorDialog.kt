/*
 * Shows a blocking error dialog while the settlement view model's showAutoBatchFailedDialog flag
 * is true, and hides it by clearing that same flag. The flag comes from the shared
 * SettlementViewModel, so other code in the same scope decides when the dialog appears. With
 * showLaterButton set, the user can either defer or handle the failure; handling clears the flag,
 * opens the transaction settlement page and stamps the auto-settlement setting with the current
 * time. Without it, a single OK button only closes the dialog.
 */
package settlement.view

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
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.DialogContentLayout
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.R
import com.fensaren.talmero.settlement.view_model.SettlementViewModel
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import java.util.Calendar

/**
 * app auto-settlement failed error
 */
@Composable
fun AutoBatchSettlementErrorDialog(
    showLaterButton: Boolean = false,
) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so this reads
    // and writes the same flag as any other code using that owner's SettlementViewModel.
    val viewModel = viewModel<SettlementViewModel>()

    // Nothing is emitted while the flag is false. Every button below sets it to false, and that is
    // the only way this dialog closes itself.
    if (viewModel.showAutoBatchFailedDialog.value) {
        // onDismissRequest does nothing, and back press and outside taps are turned off, so the
        // user must press a button. usePlatformDefaultWidth false leaves the width to
        // DialogContentLayout.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            )
        ) {
            DialogContentLayout {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // A null contentDescription marks the 48dp icon as decorative for
                    // accessibility services.
                    Image(
                        painter = painterResource(R.drawable.ic_batch_close_error),
                        contentDescription = null,
                        modifier = Modifier.size(48.dp)
                    )
                    Text(
                        text = stringResource(R.string.settlement_auto_settlement_error1),
                        textAlign = TextAlign.Center,
                        style = AppTypography.messageTextStyle().copy(
                            color = AppColors.getColorBackground(),
                        )
                    )
                    Spacer(modifier = Modifier.height(24.dp))

                    // showLaterButton defaults to false, so callers get only the OK button unless
                    // they pass true.
                    if (showLaterButton) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Both buttons have weight 1f, so they split the row width evenly
                            // after the 12dp gap. Later only clears the flag and leaves the
                            // setting untouched.
                            CommonButton(
                                modifier = Modifier.weight(1f),
                                text = stringResource(R.string.settlement_later),
                                style = ButtonStyle.OutlineAccent,
                                size = ButtonSize.Dialog,
                            ) {
                                viewModel.showAutoBatchFailedDialog.value = false
                            }
                            CommonButton(
                                modifier = Modifier.weight(1f),
                                text = stringResource(R.string.settlement_handle),
                                style = ButtonStyle.Primary,
                                size = ButtonSize.Dialog,
                            ) {
                                // go to transactionSettlementFragment
                                viewModel.showAutoBatchFailedDialog.value = false
                                // The flag is cleared before navigating, then the page change is
                                // requested.
                                RouteNavigator.transactionSettlementPage()

                                val autoBatchSettlementSettingModel =
                                    viewModel.autoBatchSettlementSetting.value
                                // apply runs only when the setting value is non-null. It mutates
                                // the existing model in place, setting lastAutoSettlementTime to
                                // the current moment as a Date, rather than assigning a new value
                                // to autoBatchSettlementSetting.
                                autoBatchSettlementSettingModel?.apply {
                                    lastAutoSettlementTime = Calendar.getInstance().time
                                }
                            }
                        }
                    } else {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // In the single-button layout, OK behaves like Later: it only clears
                            // the flag.
                            CommonButton(
                                modifier = Modifier.weight(1f),
                                text = "OK",
                                style = ButtonStyle.OutlineAccent,
                                size = ButtonSize.Dialog,
                            ) {
                                viewModel.showAutoBatchFailedDialog.value = false
                            }
                        }
                    }
                }
            }
        }
    }
}
