/*
 * Lays out the kitchen receipt screen: a Scaffold with the shared title and receipt sections, plus
 * a bottom bar of buttons bound to ElreNorViewModel. The view model comes from viewModel(),
 * so the same instance is kept across recompositions within its owner. The bottom bar works out
 * whether saving is allowed from the remark state. It shows a delete and save pair when the model
 * reports a receipt id, and a single full-width save button otherwise. Every button ends the
 * screen through the view model, with an empty result for delete and the receipt for save.
 */
package elrenor.ui.page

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
import com.fensaren.talmero.ui.view.ButtonStyle
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.phone_printer.printer_receipt.kitchen_receipt.view_model.ElreNorViewModel

@Composable
fun ElreNorPage() {
    // Requires LocalContext to be the Activity itself, because the cast throws otherwise.
    val activity = LocalContext.current as Activity
    val model = viewModel<ElreNorViewModel>()

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = ElreNorComposableSingletons.topBar,
        bottomBar = {
            ElreNorScaffoldContent(
                model = model,
                activity = activity,
            )
        },
        backgroundColor = Color.White,
        content = ElreNorComposableSingletons.content,
    )
}

@Composable
private fun ElreNorScaffoldContent(
    model: ElreNorViewModel,
    activity: Activity,
) {
    // Save is blocked only when a remark is required but blank. For example, hasRemark false gives
    // enabled, hasRemark true with "  " gives disabled, and hasRemark true with "x" gives enabled.
    // Reading both .value states here makes this recompose when either one changes.
    val isSaveEnable = !model.hasRemarkState.value || !model.remarkState.value.isBlank()
    CommonDividerBottomView {
        ElreNorActions(
            model = model,
            isSaveEnable = isSaveEnable,
            activity = activity,
        )
    }
}

@Composable
private fun ElreNorActions(
    model: ElreNorViewModel,
    isSaveEnable: Boolean,
    activity: Activity,
) {
    // With a receipt id, delete and save share the row at equal weight, spaced 12dp apart; without
    // one, only save is shown.
    if (model.hasReceiptId) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // This delete button calls onPrintClick, which finishes through finishWithEmptyResult
            // rather than returning the receipt.
            CommonButton(
                modifier = Modifier.weight(1f),
                text = stringResource(com.fensaren.phone_printer.R.string.common_delete),
                style = ButtonStyle.OutlineAccent,
                size = com.fensaren.talmero.ui.view.ButtonSize.Large,
                onClick = {
                    onPrintClick(
                        model = model,
                        activity = activity,
                    )
                },
            )
            // The button is disabled through enabled, and onSaveClick checks the same flag again
            // before finishing.
            CommonButton(
                modifier = Modifier.weight(1f),
                text = stringResource(com.fensaren.phone_printer.R.string.common_save),
                enabled = isSaveEnable,
                size = com.fensaren.talmero.ui.view.ButtonSize.Large,
                onClick = {
                    onSaveClick(
                        isSaveEnable = isSaveEnable,
                        model = model,
                        activity = activity,
                    )
                },
            )
        }
    } else {
        // This is the full-width save used when there is no receipt id; it applies the same enable
        // rule as the paired save button.
        CommonButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(com.fensaren.phone_printer.R.string.common_save),
            enabled = isSaveEnable,
            size = com.fensaren.talmero.ui.view.ButtonSize.Large,
            onClick = {
                onSaveDisabledClick(
                    isSaveEnable = isSaveEnable,
                    model = model,
                    activity = activity,
                )
            },
        )
    }
}

/**
 * Passes the activity so the view model can end it with an empty result.
 */
private fun onPrintClick(
    model: ElreNorViewModel,
    activity: Activity,
) {
    model.finishWithEmptyResult(activity)
}

/**
 * Checks the flag captured at composition time; when it is false the click does nothing, otherwise
 * finishWithReceipt ends the screen with the receipt.
 */
private fun onSaveClick(
    isSaveEnable: Boolean,
    model: ElreNorViewModel,
    activity: Activity,
) {
    if (isSaveEnable) {
        model.finishWithReceipt(activity)
    }
}

/**
 * Behaves the same as onSaveClick: it finishes with the receipt only when isSaveEnable is true.
 */
private fun onSaveDisabledClick(
    isSaveEnable: Boolean,
    model: ElreNorViewModel,
    activity: Activity,
) {
    if (isSaveEnable) {
        model.finishWithReceipt(activity)
    }
}
