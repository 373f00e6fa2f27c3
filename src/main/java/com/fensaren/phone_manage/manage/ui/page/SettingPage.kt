/*
 * Builds the settings screen as a Compose page: a scaffold with a top bar, a scrollable list of
 * account, switch and navigation rows, and a sign-out button pinned at the bottom.
 * SettingViewModel holds the shared state. Its loading flag drives the sign-out confirmation
 * dialog, and its account fields decide whether the account header appears. Sign-out runs in a
 * fixed order: the button sets the flag, the dialog appears, and confirming clears the flag,
 * raises a local full-screen loading overlay and calls logout. Row taps either route through
 * RouteNavigator or pass the activity to the view model.
 */
package com.fensaren.phone_manage.manage.ui.page

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import bb.AccountInfo
import bb.SettingItem
import bb.SettingSwitchItem
import com.blankj.utilcode.util.AppUtils
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.phone_manage.R
import com.fensaren.phone_manage.manage.view_model.SettingViewModel
import app.config.AppConfig
import app.receipt.ReceiptSettings
import app.router.navigation.RouteNavigator
import app.theme.AppColors

@Composable
fun SettingPage() {
    val mViewModel: SettingViewModel = viewModel()
    // The cast requires the composition to be hosted directly in an Activity; any other context
    // type makes it throw ClassCastException.
    val activity = LocalContext.current as Activity
    // Page-local overlay flag, remembered across recompositions and set only by confirming
    // sign-out.
    val showLoading = remember { mutableStateOf(false) }

    Scaffold(
        topBar = { CommonAppBar(title = stringResource(R.string.manage_settings), elevation = 1.dp) },
        bottomBar = {
            SignOutButton(mViewModel)
        },
        backgroundColor = Color.White
    ) {
        // The scaffold's content padding is passed down so that the list's bottom edge clears the
        // sign-out bar.
        SettingContent(mViewModel, activity, it)
    }

    // sign-out confirmation dialog
    if (mViewModel.loading.value) {
        // show is always true because the dialog is composed only while the flag holds; cancel,
        // dismiss and confirm each clear the flag, which removes the dialog on the next
        // recomposition.
        CommonDialog(
            visible = true,
            title = stringResource(R.string.manage_sign_out_confirm),
            cancelClick = {
                onSignOutCancel(mViewModel)
            },
            onDismissRequest = {
                onSignOutDismiss(mViewModel)
            },
            confirmClick = {
                onSignOutConfirm(showLoading, mViewModel)
            }
        )
    }

    // Composed after the scaffold and the dialog, so it is drawn over both, tinted with the shadow
    // color.
    if (showLoading.value) {
        CommonLoading(Modifier.fillMaxSize().background(color = AppColors.shadow))
    }
}

@Composable
private fun SignOutButton(mViewModel: SettingViewModel) {
    // Tapping only asks for confirmation; logout waits for the dialog's ok callback.
    CommonButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 24.dp),
        text = stringResource(R.string.manage_sign_out),
        size = ButtonSize.Large,
        onClick = { onSignOutClick(mViewModel) }
    )
}

private fun onSignOutCancel(mViewModel: SettingViewModel) {
    mViewModel.loading.value = false
}

private fun onSignOutDismiss(mViewModel: SettingViewModel) {
    mViewModel.loading.value = false
}

/**
 * The overlay goes up before logout starts, and the dialog flag is cleared in between, so the
 * dialog is gone while the loading overlay shows.
 */
private fun onSignOutConfirm(showLoading: MutableState<Boolean>, mViewModel: SettingViewModel) {
    showLoading.value = true
    mViewModel.loading.value = false
    mViewModel.logout()
}

private fun onSignOutClick(mViewModel: SettingViewModel) {
    mViewModel.loading.value = true
}

@Composable
private fun SettingContent(
    mViewModel: SettingViewModel,
    activity: Activity,
    it: PaddingValues
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(bottom = it.calculateBottomPadding()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header and its 12 dp divider appear only once versionName is non-empty; while it is
        // an empty string, both are hidden and the list starts with the switches.
        if (mViewModel.versionName.value.isNotEmpty()) {
            AccountInfo(
                mViewModel.shopName.value,
                mViewModel.versionName.value,
                mViewModel.expireDate.value,
                mViewModel.companyDataPermission.value,
                onClick = {
                    onUserInfoClick(mViewModel, activity)
                }
            )

            Divider(
                color = AppColors.surface,
                thickness = 12.dp
            )
        }

        // checked is read straight from ReceiptSettings state, so the switch shows that state
        // alone and redraws when it changes; the new value reaches the handler as it.
        SettingSwitchItem(
            title = stringResource(R.string.setting_notification_sound),
            checked = ReceiptSettings.notificationSoundState.value,
            onCheckedChange = {
                onSoundToggle(mViewModel, activity, it)
            }
        )

        SettingSwitchItem(
            title = stringResource(R.string.setting_braberix_receipt),
            checked = ReceiptSettings.receiptState.value,
            onCheckedChange = {
                onReceiptToggle(mViewModel, activity, it)
            }
        )

        SettingItem(
            title = stringResource(R.string.manage_account),
            onClick = {
                onAccountClick()
            }
        )

        SettingItem(
            title = stringResource(R.string.manage_account_deletion),
            onClick = {
                onAccountDeletionClick()
            }
        )

        // The privacy and terms rows are composed only when AppConfig.enableLogging is true;
        // otherwise the list goes straight from account deletion to language.
        if (AppConfig.enableLogging) {
            SettingItem(
                title = stringResource(R.string.manage_privacy_policy),
                onClick = {
                    onPrivacyClick(mViewModel, activity)
                }
            )
            SettingItem(
                title = stringResource(R.string.manage_terms_of_service),
                onClick = {
                    onTermsClick(mViewModel, activity)
                }
            )
        }

        SettingItem(
            title = stringResource(R.string.manage_language),
            onClick = {
                onLanguageClick()
            }
        )

        // A display-only row with no click handler, showing the version name that AppUtils reports
        // for the installed app.
        SettingItem(title = stringResource(R.string.manage_app_version), content = AppUtils.getAppVersionName())
    }
}

/**
 * These navigation handlers need neither the view model nor the activity; they go straight to
 * RouteNavigator.
 */
private fun onAccountDeletionClick() {
    RouteNavigator.accountDeletePage()
}

private fun onLanguageClick() {
    RouteNavigator.languagePage()
}

private fun onAccountClick() {
    RouteNavigator.accountPage()
}

private fun onTermsClick(mViewModel: SettingViewModel, activity: Activity) {
    mViewModel.openUserAgreement(activity)
}

private fun onPrivacyClick(mViewModel: SettingViewModel, activity: Activity) {
    mViewModel.openPrivacyPolicy(activity)
}

private fun onReceiptToggle(mViewModel: SettingViewModel, activity: Activity, isChecked: Boolean) {
    mViewModel.clearLocalCache(activity)
}

private fun onSoundToggle(mViewModel: SettingViewModel, activity: Activity, isChecked: Boolean) {
    mViewModel.clearImageCache(activity)
}

/**
 * A header tap opens shop selection only when companyDataPermission is true; otherwise the tap
 * does nothing.
 */
private fun onUserInfoClick(mViewModel: SettingViewModel, activity: Activity) {
    if (mViewModel.companyDataPermission.value) {
        RouteNavigator.openSelectShop(activity)
    }
}
