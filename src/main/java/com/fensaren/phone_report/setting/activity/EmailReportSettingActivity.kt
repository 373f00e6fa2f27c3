/*
 * Hosts the email report settings screen. It gets the activity-scoped EmailReportSettingViewModel
 * and starts loading saved settings before composing the content lambda.
 */
package com.fensaren.phone_report.setting.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import email.report.page.EmailReportSettingPage
import com.fensaren.phone_report.setting.view_model.EmailReportSettingViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EmailReportSettingActivity : Hilt_EmailReportSettingActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The delegate is lazy, so the next line creates the view model, which is kept across
        // configuration changes.
        val viewModel by viewModels<EmailReportSettingViewModel>()

        viewModel.loadSettings()

        setContent { EmailReportSettingPage() }
    }
}
