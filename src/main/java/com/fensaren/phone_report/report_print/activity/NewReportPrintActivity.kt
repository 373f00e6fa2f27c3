/*
 * Shows the report print screen for one shop and time range. The four route fields are handed to
 * NewReportPrintViewModel in onCreate to start loading, and the screen content comes from
 * ReportPrintComposables.
 */
package com.fensaren.phone_report.report_print.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.reportprint.page.NewReportPrintPage
import com.fensaren.phone_report.report_print.view_model.NewReportPrintViewModel
import com.therouter.router.Autowired
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NewReportPrintActivity(
    @JvmField
    @Autowired(name = "shop_id")
    var shopId: String = "",

    @JvmField
    @Autowired(name = "shop_name")
    var shopName: String = "",

    @JvmField
    @Autowired(name = "start_time")
    var startTime: Long = 0L,

    @JvmField
    @Autowired(name = "end_time")
    var endTime: Long = 0L,
) : Hilt_NewReportPrintActivity() {

    private val viewModel by viewModels<NewReportPrintViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fields are read as they stand at this point, so any value not yet injected is sent
        // as an empty string or 0. viewModels returns the same instance after recreation, so
        // startLoad runs on it again.
        viewModel.startLoad(shopId = shopId, shopName = shopName, startTime = startTime, endTime = endTime)
        setContent { NewReportPrintPage() }
    }
}
