/*
 * Shows the tip settings Compose screen and then asks its Hilt-provided TipsSettingViewModel to
 * load the stored setting.
 */
package com.fensaren.zenritra.tips.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.checkout.tips.TipsSettingPage
import com.fensaren.zenritra.tips.viewmodel.TipsSettingViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * 小费设置页面
 */
@AndroidEntryPoint
class TipsSettingActivity : Hilt_TipsSettingActivity() {
    val viewModel: TipsSettingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContent {
            TipsSettingPage()
        }

        // Runs on every onCreate, including recreation, so the cached flag is read again each
        // time.
        viewModel.loadSettings()
    }
}
