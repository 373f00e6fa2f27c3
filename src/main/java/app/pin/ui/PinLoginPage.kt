/*
 * Draws the PIN login screen and connects it to one PinLoginViewModel. The page reads the view
 * model's observable state: shop name, entered digits, frozen flag, hint text, loading flag,
 * invalid-PIN flag and remaining attempts. Keypad and link taps are sent back as view-model method
 * calls. The toast, loading view and dialog are declared after the Column, so they are composed
 * over the page content. Closing the toast or the dialog writes straight into the view model's
 * state rather than calling a method.
 */
package app.pin.ui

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
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.DialogButton
import com.fensaren.talmero.ui.view.CommonToast
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.talmero.ui.view.ButtonArrangement
import com.fensaren.phone_login.R
import com.fensaren.phone_login.pin.viewModel.PinLoginViewModel

@Composable
fun PinLoginPage() {
    // viewModel() returns the instance scoped to the enclosing ViewModelStoreOwner, so it survives
    // recomposition and the helpers below all share this one object.
    val pinViewModel: PinLoginViewModel = viewModel()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 0.dp, top = 147.dp, end = 0.dp, bottom = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ShopNameWidget(pinViewModel)
        TipsTextWidget()
        indicatorRow(pinViewModel.pinDigits)
        // The keypad gets bound method references, so key presses reach the view model directly;
        // the two clear callbacks map to different view-model methods.
        PhonePinKeyBroadView(
            onInput = pinViewModel::appendPinDigit,
            onClearIfAny = pinViewModel::clearPinDigitsIfAny,
            onClear = pinViewModel::clearPinDigits,
        )
        // The account-login link appears only while pinFrozen is true, and tapping it calls
        // logOut.
        if (pinViewModel.pinFrozen.value){
            Text(
                text = stringResource(id = R.string.login_account_login),
                modifier = Modifier
                    .clickable { pinViewModel.logOut() },
                style = AppTypography.accountLoginStyle().copy(color = AppColors.colorPrimary)
            )
        }
    }

    // A non-blank hint shows a failure toast. onDismiss resets the hint, which makes this
    // condition false, so the toast is dropped on the next recomposition.
    if (!pinViewModel.pinHint.value.isBlank()) {
        CommonToast(
            text = pinViewModel.pinHint.value,
            iconRes = R.drawable.ic_toast_failed,
            onDismiss = {
                pinViewModel.pinHint.value = ""
            }
        )
    }

    // Composed after the Column, so this full-size loading view sits over the page while loading
    // is true.
    if(pinViewModel.loading.value){
        CommonLoading(
            modifier = Modifier.fillMaxSize()
        )
    }

    TipsDialog(pinViewModel)
}


@Composable
fun ShopNameWidget(viewModel: PinLoginViewModel){
    // Reading shopName.value here makes only this Text recompose when the name changes.
    Text(
        text = viewModel.shopName.value,
        style = AppTypography.shopNameStyle().copy(color = Color.Black)
    )
}


@Composable
fun TipsDialog(viewModel: PinLoginViewModel) {
    // Visibility follows pinCodeInvalid. onDismiss is empty, so only the confirm button clears the
    // flag. The chances line formats remainingAttempts into its string, for example 2 remaining.
    CommonDialog(
        visible = viewModel.pinCodeInvalid.value,
        onDismiss = { },
        content = {
            Image(
                painter = painterResource(id = R.drawable.ic_pin_notice_svg),
                contentDescription = null,
                modifier = Modifier
                    .size(44.dp)
                    .padding(bottom = 8.dp),
            )
            Text(
                text = stringResource(R.string.login_notice),
                modifier = Modifier
                    .padding(start = 8.dp, end = 8.dp, bottom = 12.dp),
                textAlign = TextAlign.Center,
                style = AppTypography.noticeStyle(),
            )
            Text(
                text = stringResource(
                    R.string.login_pin_chances_tips,
                    viewModel.remainingAttempts.value
                ),
                modifier = Modifier
                    .padding(start = 8.dp, end = 8.dp, bottom = 20.dp),
                textAlign = TextAlign.Center,
                style = AppTypography.chancesTipsStyle(),
            )
            DialogButton(
                arrangement = ButtonArrangement.Single,
                confirmText = stringResource(R.string.login_got_it),
                onConfirm = {
                    viewModel.pinCodeInvalid.value = false
                },
            )
        }
    )
}


@Composable
fun TipsTextWidget(){
    // This text is fixed. The 16 dp vertical padding spaces it between the shop name and the
    // indicator row.
    Text(
        text = stringResource(R.string.login_enter_pin_code),
        modifier = Modifier.padding(horizontal = 0.dp, vertical = 16.dp),
        style = AppTypography.tipsTextStyle().copy(color = AppColors.colorSecondary)
    )
}
