/*
 * Shows the product sales of one category: onCreate gives the route fields to the view model's
 * initialize, which starts the first request, and then sets the page.
 */
package com.fensaren.phone_report.top_product_statistics_report.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.therouter.router.Autowired
import com.therouter.router.Route
import com.fensaren.phone_report.top_product_statistics_report.view_model.TopProductStatisticsReportViewModel
import dagger.hilt.android.AndroidEntryPoint
import product_statistics.TopProductStatisticsReportPage

/**
 * The product sales report of one category. The extras are the ones ReportNavigator.openTopProductReport sets; each
 * stays an empty string when not set.
 */
@AndroidEntryPoint
@Route(path = "/phone_report/top_product_statistics_report")
class TopProductStatisticsReportActivity(
    @JvmField @Autowired(name = "shop_id") var shopId: String = "",
    @JvmField @Autowired(name = "category_id") var categoryId: String = "",
    @JvmField @Autowired(name = "category_name") var categoryName: String = "",
    @JvmField @Autowired(name = "filter_time_json") var filterTimeJson: String = "",
    @JvmField @Autowired(name = "selected_time_type") var selectedTimeType: String = "",
    @JvmField @Autowired(name = "order_type") var orderType: String = "",
    @JvmField @Autowired(name = "delivery_platform") var deliveryPlatform: String = "",
) : Hilt_TopProductStatisticsReportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewModels() keeps the instance across configuration changes, so each onCreate calls
        // initialize again and the report is requested again.
        val viewModel: TopProductStatisticsReportViewModel by viewModels()
        // categoryName is not passed here, because the request uses only categoryId. selectType
        // later reuses these stored values.
        viewModel.initialize(
            shopId = shopId,
            categoryId = categoryId,
            filterTimeJson = filterTimeJson,
            selectedTimeType = selectedTimeType,
            orderType = orderType,
            deliveryPlatform = deliveryPlatform,
        )
        setContent {
            // The category name reaches only the page, so when no name was routed the page gets an
            // empty string.
            TopProductStatisticsReportPage(categoryName)
        }
    }
}
