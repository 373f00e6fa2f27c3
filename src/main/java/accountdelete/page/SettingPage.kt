/*
 * Renders the settings screen as a Compose Scaffold with a scrollable list of rows and a sign-out
 * button pinned at the bottom. Sign-out runs in two steps. The button sets the view model's
 * notificationSoundEnabled flag, and that flag shows a confirmation dialog. Confirming clears the
 * flag, turns on a local loading overlay and calls syncWithRepositories. The notification switch
 * reads its checked state from SettingEvent.notificationSoundState rather than from the view
 * model. Its clicks still go to the view model.
 */
package accountdelete.page

import android.annotation.SuppressLint
import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.router.navigation.RouteNavigator
import com.fensaren.talmero.ui.view.CommonButton
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.talmero.ui.view.CommonLoading
import app.theme.AppColors
import com.blankj.utilcode.util.AppUtils
import com.fensaren.talmero.ui.view.ButtonSize
import com.fensaren.phone_manage.R
import com.fensaren.phone_manage.manage.view_model.SettingViewModel
import setting.item.LabeledValueRow
import setting.item.SettingSwitchItem
import setting.item.SettingTextItem
import setting.sound.SettingEvent

/**
 * The content lambda uses only the bottom inset of the padding it receives, so the unused-padding
 * lint is suppressed.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun SettingPage() {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so the flags read
    // below keep their values across recompositions.
    val model: SettingViewModel = viewModel()
    // The cast throws if the composition is not hosted directly by an Activity. The shop
    // navigation and the switch handler both receive this Activity.
    val context = LocalContext.current as Activity
    // Mutable boolean state for loading
    val isLoading = remember { mutableStateOf(false) }
    Scaffold(
        topBar = @Composable {
            // Draws the top bar defined elsewhere in this package.
            SettingTopBar()
        },
        bottomBar = @Composable {
            // Bottom action button
            CommonButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 24.dp),
                text = stringResource(R.string.manage_sign_out),
                onClick = { model.notificationSoundEnabled.value = true },
                size = ButtonSize.Large
            )
        },
        backgroundColor = Color.White
    ) {

        // The scroll modifier comes before the padding, and the bottom padding comes from the
        // Scaffold. This keeps the last row clear of the bottom sign-out button.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(bottom = it.calculateBottomPadding()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Shop selection section
            if (model.versionName.value.isNotEmpty()) {
                // The shop block is drawn only when versionName is non-empty. Its click opens shop
                // selection only while canViewCompanyData is true, so the row stays visible but
                // inert without that permission.
                SettingTextItem(
                    model.shopName.value,
                    model.versionName.value,
                    model.expireDate.value,
                    model.canViewCompanyData.value,
                    onClick = {
                        if (model.canViewCompanyData.value) {
                            RouteNavigator.openSelectShop(context)
                        }
                    }
                )
                // A 12dp gray band separates the shop block from the plain setting rows.
                Divider(
                    color = AppColors.colorGray,
                    thickness = 12.dp,
                    startIndent = 0.dp
                )
            }

            // Notification sound section
            SettingSwitchItem(
                stringResource(R.string.setting_notification_sound),
                SettingEvent.notificationSoundState.value,
                onClick = {
                    model.notificationSoundSwitcherClick(context)
                })

            // Account setting section
            LabeledValueRow(stringResource(R.string.manage_account), onClick = { RouteNavigator.accountPage() })

            // Account delete section
            LabeledValueRow(stringResource(R.string.manage_account_deletion), onClick = { RouteNavigator.accountDeletePage() })

            // Language setting section
            LabeledValueRow(stringResource(R.string.manage_language), onClick = { RouteNavigator.languagePage() })

            // App version row
            LabeledValueRow(stringResource(R.string.manage_app_version), value = AppUtils.getAppVersionName())

        }
    }

    // Confirmation dialog
    if (model.notificationSoundEnabled.value) {
        // The string is resolved during composition because the dialog's callbacks are not
        // composable.
        val content = stringResource(R.string.manage_sign_out_confirm)
        // Dismiss and cancel only clear the flag, which hides the dialog. Confirm also sets
        // isLoading before it starts the sync, so the overlay appears as the dialog closes.
        CommonDialog(
            showCancel = true,
            content = content,
            onConfirm = {
                isLoading.value = true
                model.notificationSoundEnabled.value = false
                model.syncWithRepositories()
            },
            onDismiss = { model.notificationSoundEnabled.value = false },
            onCancel = { model.notificationSoundEnabled.value = false }
        )
    }

    // Fullscreen loading indicator when logging out
    if (isLoading.value) {
        // The overlay fills the screen with the shadow color while isLoading is true.
        CommonLoading(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.colorShadow)
        )
    }

}
