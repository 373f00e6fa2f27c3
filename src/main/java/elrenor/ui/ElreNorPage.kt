/*
 * Builds a full-screen page with a title bar, the ElreNorForm body and a bottom action bar driven
 * by ElreNorViewModel. The bottom bar reads the view model's hasRemark and remark state to decide
 * whether saving is allowed. Its layout depends on isExistingReceipt: delete and save side by
 * side, or a single save button. Every button passes the hosting Activity to finishWithReceipt or
 * finishWithEmptyReceipt.
 */
package elrenor.ui

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.phone_printer.R
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.view_model.ElreNorViewModel

@Composable
fun ElreNorPage() {
    // The cast throws ClassCastException if the composition's context is not itself an Activity,
    // such as a wrapped context.
    val activity = LocalContext.current as Activity
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so its state
    // outlives recomposition.
    val viewModel = viewModel<ElreNorViewModel>()

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        backgroundColor = Color.White,
        topBar = {
            SimpleTopAppBar(title = stringResource(R.string.print_ticket))
        },
        bottomBar = {
            // 检查备注栏是否有内容
            val isContentOk = !viewModel.hasRemark.value || viewModel.remark.value.isNotBlank()
            AppSurface.Content {
                // Only an existing receipt offers delete; a new one can only be saved.
                if (viewModel.isExistingReceipt) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Delete ignores isContentOk, so it stays usable while save is disabled by
                        // a blank remark.
                        ActionButton.Button(
                            modifier = Modifier.weight(1F),
                            text = stringResource(R.string.common_delete),
                            style = ButtonStyle.OutlineAccent,
                            size = ButtonSize.Large,
                            onClick = {
                                viewModel.finishWithEmptyReceipt(activity)
                            }
                        )

                        // Both buttons take weight 1, splitting the width left after the 12 dp gap
                        // equally. For example, hasRemark true with remark "  " makes isContentOk
                        // false and disables this button.
                        ActionButton.Button(
                            modifier = Modifier.weight(1F),
                            text = stringResource(R.string.common_save),
                            size = ButtonSize.Large,
                            enabled = isContentOk,
                            onClick = {
                                if (isContentOk) {
                                    // The repeated check uses isContentOk as captured at the last
                                    // recomposition.
                                    viewModel.finishWithReceipt(activity)
                                }
                            }
                        )
                    }
                } else {
                    // Same save rule as the paired button, just filling the full width.
                    ActionButton.Button(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.common_save),
                        size = ButtonSize.Large,
                        enabled = isContentOk,
                        onClick = {
                            if (isContentOk) {
                                viewModel.finishWithReceipt(activity)
                            }
                        }
                    )
                }
            }
        },
        content = { paddingValues ->
            ElreNorForm(paddingValues)
        }
    )
}
