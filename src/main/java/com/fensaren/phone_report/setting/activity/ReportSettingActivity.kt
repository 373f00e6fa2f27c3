/*
 * Shows the report settings screen by setting ReportSettingComposables' content lambda after the
 * base activity setup, with no loading of its own.
 */
package com.fensaren.phone_report.setting.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint
import report.setting.page.ReportSettingPage

@AndroidEntryPoint
class ReportSettingActivity : Hilt_ReportSettingActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent { ReportSettingPage() }
    }
}
