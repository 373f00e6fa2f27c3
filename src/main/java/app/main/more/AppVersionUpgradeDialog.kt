/*
 * Shows a notice dialog for an app upgrade whose state all lives in the shared MainViewModel:
 * isUpgradeHit decides whether it is visible, and upgradePopup.rule supplies the text, the button
 * and whether the user may close it. When canClose is missing it counts as false through orFalse,
 * so back press, outside taps and CommonDialog's own close all stay disabled. Dismissing clears
 * isUpgradeHit and then calls setRuleRemindManualClosed. A button appears only for a "redirect"
 * event, and tapping it hands buttonLink to UrlDispatcher.
 */
package app.main.more

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDialog
import app.theme.AppTypography
import com.blankj.utilcode.util.Utils
import com.fensaren.phone_app.main.view_model.MainViewModel
import mobile.hoxxes.ps.R
import url.router.UrlDispatcher
import util.bool.orFalse

@Composable
fun AppVersionUpgradeDialog() {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so under the
    // same owner this is the MainViewModel that other composables here read.
    val viewModel: MainViewModel = viewModel()
    // The width is fixed at 319dp and the height capped at 600dp; usePlatformDefaultWidth is false
    // so the platform does not override that width.
    CommonDialog(
        modifier = Modifier
            .width(319.dp)
            .heightIn(max = 600.dp),
        visible = viewModel.isUpgradeHit,
        onDismiss = {
            viewModel.isUpgradeHit = false
            viewModel.setRuleRemindManualClosed()
        },
        properties = DialogProperties(
            dismissOnBackPress = viewModel.upgradePopup?.rule?.canClose.orFalse(),
            dismissOnClickOutside = viewModel.upgradePopup?.rule?.canClose.orFalse(),
            usePlatformDefaultWidth = false
        ),
        canClose = viewModel.upgradePopup?.rule?.canClose.orFalse()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.ic_common_dialog_warning),
                contentDescription = null,
                modifier = Modifier
                    .size(48.dp)
                    .align(Alignment.CenterHorizontally)
            )
            Spacer(modifier = Modifier.size(8.dp))
            Text(
                text = stringResource(R.string.common_notice),
                textAlign = TextAlign.Center,
                style = AppTypography.noticeTitle().copy(color = Color(0xFF28282C))
            )
            Spacer(modifier = Modifier.size(16.dp))
            // The body is capped at 400dp and scrolls, so a long popupText cannot push the button
            // out of the 600dp dialog.
            Column(
                modifier = Modifier
                    .heightIn(max = 400.dp)
                    .wrapContentSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A null rule or a null popupText shows an empty string rather than hiding the
                // text block.
                Text(
                    text = viewModel.upgradePopup?.rule?.popupText ?: "",
                    textAlign = TextAlign.Center,
                    style = AppTypography.popupText()
                        .copy(color = Color(0xFF595959))
                )
            }
            // This is an exact string match, so a null rule or any other buttonEvent value leaves
            // the dialog without a button.
            if (viewModel.upgradePopup?.rule?.buttonEvent == "redirect") {
                Spacer(modifier = Modifier.size(24.dp))
                CommonButton(
                    modifier = Modifier.width(287.dp),
                    text = viewModel.upgradePopup?.rule?.buttonText ?: "",
                ) {
                    val link = viewModel.upgradePopup?.rule?.buttonLink
                    // A null or empty link makes the tap do nothing, and the dialog stays open.
                    if (link.isNullOrEmpty()) {
                        return@CommonButton
                    }
                    // The link is read again from the view model rather than taken from the local
                    // value, and it is dispatched with the application context.
                    UrlDispatcher.dispatch(Utils.getApp(), viewModel.upgradePopup?.rule?.buttonLink ?: "")
                }
            }
        }
    }
}
