/*
 * Shows an upgrade notice built from the rule in MainViewModel.upgradePopup, and only while
 * isUpgradeHit is true. The rule supplies the body text, whether the dialog can be closed, and an
 * optional redirect button with its label and link. Closing writes back to the same view model: it
 * clears isUpgradeHit and calls checkUpgradePopup. The redirect button passes its link to
 * UrlDispatcher. Every rule field is read through safe calls, so a null popup or rule still draws
 * the icon and title with empty text.
 */
package com.fensaren.phone_app.main.ui.view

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
import app.theme.AppTypography
import com.blankj.utilcode.util.Utils
import com.fensaren.phone_app.R
import com.fensaren.phone_app.main.view_model.MainViewModel
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDialog
import util.bool.orFalse
import url.router.UrlDispatcher

@Composable
fun AppVersionUpgradeDialog() {
    val vm: MainViewModel = viewModel()
    // canClose is null whenever upgradePopup or its rule is absent. The same orFalse result drives
    // back-press, outside-tap and the dialog's own dismissible flag, so all three ways of closing
    // agree.
    val canClose = vm.getUpgradePopup()?.rule?.canClose
    // usePlatformDefaultWidth is turned off so the fixed 319dp width applies instead of the
    // platform's dialog width. On dismiss, isUpgradeHit is cleared before checkUpgradePopup runs.
    CommonDialog(
        visible = vm.getUpgradeHitState(),
        modifier = Modifier
            .width(319.dp)
            .heightIn(max = 600.dp),
        dialogProperties = DialogProperties(
            dismissOnBackPress = canClose.orFalse(),
            dismissOnClickOutside = canClose.orFalse(),
            usePlatformDefaultWidth = false
        ),
        closeBtn = canClose.orFalse(),
        onDismissRequest = {
            vm.setUpgradeHit(false)
            vm.recordUpgradePopupShown()
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_common_dialog_warning),
                    contentDescription = null,
                    modifier = Modifier
                        .size(48.dp)
                        .align(Alignment.CenterHorizontally)
                )
                Spacer(Modifier.size(8.dp))
                Text(
                    text = stringResource(R.string.common_notice),
                    textAlign = TextAlign.Center,
                    style = AppTypography.title.copy(color = Color(0xFF28282C))
                )
                Spacer(Modifier.size(16.dp))
                // The body text gets its own scroll area capped at 400dp. A long popupText scrolls
                // inside the 600dp dialog while the icon, title and button stay in place.
                Column(
                    modifier = Modifier
                        .heightIn(max = 400.dp)
                        .wrapContentSize()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = vm.getUpgradePopup()?.rule?.popupText ?: "",
                        textAlign = TextAlign.Center,
                        style = AppTypography.body.copy(color = Color(0xFF595959))
                    )
                }
                // The button appears only when buttonEvent equals "redirect" exactly. A null or
                // any other value leaves the dialog showing only its text.
                if (vm.getUpgradePopup()?.rule?.buttonEvent == "redirect") {
                    Spacer(Modifier.size(24.dp))
                    CommonButton(
                        modifier = Modifier.width(287.dp),
                        text = vm.getUpgradePopup()?.rule?.buttonText ?: "",
                        onClick = {
                            if (!vm.getUpgradePopup()?.rule?.buttonLink.isNullOrEmpty()) {
                                // The link opens with the application context from Utils.getApp().
                                // A null or empty link makes the click do nothing. isUpgradeHit is
                                // not changed here, so the dialog stays up after the click.
                                UrlDispatcher(Utils.getApp()).handleUrl(
                                    vm.getUpgradePopup()?.rule?.buttonLink ?: ""
                                )
                            }
                        }
                    )
                }
            }
        }
    )
}
