package com.fensaren.phone_report.telrizo.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.therouter.router.Autowired
import com.therouter.router.Route
import com.fensaren.phone_report.telrizo.view_model.TopCategoryStatisticsReportViewModel
import dagger.hilt.android.AndroidEntryPoint
import telrizo.ui.page.TopCategoryStatisticsReportPage

/**
 * The category sales report. The extras carry the shop and the filter period the caller had chosen, as for the
 * shop order report; each stays an empty string when not set.
 */
@AndroidEntryPoint
@Route(path = "/phone_report/top_category_statistics_report")
class TopCategoryStatisticsReportActivity(
    @JvmField
    @Autowired(name = "shop_id")
    var shopId: String = "",

    @JvmField
    @Autowired(name = "filter_time_json")
    var filterTimeJson: String = "",

    @JvmField
    @Autowired(name = "selected_time_type")
    var selectedTimeType: String = "",
) : Hilt_TopCategoryStatisticsReportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel: TopCategoryStatisticsReportViewModel by viewModels()
        viewModel.initialize(
            shopId = shopId,
            filterTimeJson = filterTimeJson,
            selectedTimeType = selectedTimeType,
        )
        setContent {
            TopCategoryStatisticsReportPage()
        }
    }
}
