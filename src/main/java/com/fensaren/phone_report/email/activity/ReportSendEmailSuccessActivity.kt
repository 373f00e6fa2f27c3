/*
 * Shows ReportSendEmailSuccessPage as this activity's entire Compose content, reading no extras
 * and returning no result.
 */
package com.fensaren.phone_report.email.activity

import android.os.Bundle
import androidx.activity.compose.setContent

class ReportSendEmailSuccessActivity : Hilt_ReportSendEmailSuccessActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent { ReportSendEmailSuccessPage() }
    }
}
