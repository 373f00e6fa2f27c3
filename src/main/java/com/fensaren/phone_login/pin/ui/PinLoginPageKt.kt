/*
 * Builds a PIN login screen that draws its data from a PinLoginViewModel and sends its input back
 * to it. A column shows the shop name, a prompt, an indicator fed by the model's pinCodes, and a
 * keypad that adds, removes and clears PIN digits through the model. Below the column, a failure
 * toast, a loading overlay and a remaining-attempts dialog are each shown or hidden by the model's
 * observable values. When pinLocked is true, a link appears that calls loadShopAndLogin instead of
 * relying on the keypad.
 */
@file:JvmName("PinLoginPageKt")

package com.fensaren.phone_login.pin.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.ui.view.ButtonArrangement
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonToast
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.talmero.ui.view.DialogButton
import com.fensaren.phone_login.R
import com.fensaren.phone_login.pin.viewModel.PinLoginViewModel

@Composable
fun PinLoginPage(){
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so the same
    // model is kept across recompositions and shared by every child widget below.
    val model = viewModel<PinLoginViewModel>()
    Column(
        modifier = Modifier
            .fillMaxSize().padding(top = 147.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

       ShopNameWidget(model)

        TipsTextWidget()

        PhonePinLoginIndicatorView(model.pinCodes)

        // Each key press passes its value to addPinCode, delete drops the last entry and clear
        // empties the list; the indicator above reflects these changes through pinCodes.
        PhonePinKeyBroadView(
            onInput = { model.addPinCode(it) },
            onBack = { model.removeLastPinCode() },
            onClear = { model.clearPinCodes() })


        // The login link is composed only while pinLocked is true; tapping it goes to
        // loadShopAndLogin.
        if (model.pinLocked.value){
            Text(
                modifier = Modifier.clickable {
                    model.loadShopAndLogin()
                },
                text = stringResource(id = R.string.login_account_login),
                style = AppTypography.label.copy(AppColors.dividerAlt)
            )
        }

    }

    // Any non-blank text in account is shown as a failure toast; onDismiss resets it to an empty
    // string, which hides the toast until a new non-blank value arrives.
    if (model.account.value.isNotBlank()){
        CommonToast(
            text = model.account.value,
            icon = R.drawable.ic_toast_failed,
            onDismissRequest = { model.account.value = "" })
    }

    // The loading overlay is requested to fill the available size and is composed only while
    // loading is true.
    if (model.loading.value){
        CommonLoading(modifier = Modifier.fillMaxSize())
    }

    // The dialog is always composed; showErrorHint alone decides whether it is visible.
    TipsDialog(model)
}

@Composable
fun ShopNameWidget(viewModel: PinLoginViewModel){
    Text(text = viewModel.shopName.value, style = AppTypography.title.copy(Color.Black))
}

@Composable
fun TipsTextWidget(){
    Text(
        modifier = Modifier
            .padding(horizontal = 0.dp, vertical = 16.dp),
        text = stringResource(id = R.string.login_enter_pin_code),
        style = AppTypography.subtitle.copy(AppColors.colorSecondary)
    )
}

@Composable
fun TipsDialog(viewModel: PinLoginViewModel) {
    // onDismissRequest is empty, so within this page only the confirm button sets showErrorHint to
    // false.
    CommonDialog(
        visible = viewModel.showErrorHint.value,
        onDismissRequest = {},
        content = {
            Image(
                modifier = Modifier
                    .size(44.dp)
                    .padding(bottom = 8.dp),
                painter = painterResource(
                    id = R.drawable.ic_pin_notice_svg
                ),
                contentDescription = null,
            )
            Text(
                modifier = Modifier.padding(start = 8.dp, end = 8.dp, bottom = 12.dp),
                text = stringResource(id = R.string.login_notice),
                textAlign = TextAlign.Center,
                style = AppTypography.title
            )
            Text(
                modifier = Modifier.padding(start = 8.dp, end = 8.dp, bottom = 20.dp),
                text = stringResource(
                    id = R.string.login_pin_chances_tips,
                    viewModel.remainingAttempts.value
                ),
                textAlign = TextAlign.Center,
                style = AppTypography.body
            )
            DialogButton(
                arrangement = ButtonArrangement.Single,
                confirmText = stringResource(id = R.string.login_got_it),
                confirmClick = { viewModel.showErrorHint.value = false }
            )
    })
}
