/*
 * Sets up the report screen: on creation it gets the activity-scoped NewReportViewModel via Hilt,
 * has it reload all data, then shows NewReportPage as Compose content.
 */
package com.fensaren.phone_report.main_report.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.fensaren.phone_report.main_report.ui.page.NewReportPage
import com.fensaren.phone_report.main_report.view_model.NewReportViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ReportActivity: Hilt_ReportActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel: NewReportViewModel by viewModels()
        // Nothing checks savedInstanceState, so the reload runs on every onCreate, including
        // recreation.
        viewModel.reloadAllData()
        setContent {
            NewReportPage()
        }
    }
}
