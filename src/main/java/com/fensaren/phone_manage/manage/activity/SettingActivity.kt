/*
 * Shows the settings screen and keeps the shop name and expiration status current. The view model
 * is refreshed with this activity before the content is set. A RESULT_OK from a launched activity
 * reloads only those two values.
 */
package com.fensaren.phone_manage.manage.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.activity.compose.setContent
import androidx.compose.material.MaterialTheme
import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity
import com.fensaren.phone_manage.manage.ui.page.SettingPage
import com.fensaren.phone_manage.manage.view_model.SettingViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SettingActivity : Hilt_SettingActivity() {

    private val settingViewModel by viewModels<SettingViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settingViewModel.refresh(this)
        setContent { MaterialTheme { SettingPage() } }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any OK result triggers the reload, and other results
        // leave the data as it is.
        if (resultCode == Activity.RESULT_OK) {
            settingViewModel.loadShopName()
            settingViewModel.loadExpirationStatus()
        }
    }

}
