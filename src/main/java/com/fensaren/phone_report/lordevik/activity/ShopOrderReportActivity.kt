/*
 * Opens the shop order report screen, reached through the "/phone_report/shop_order_report" route,
 * which fills the three string fields from the extras "shop_id", "filter_time_json" and
 * "selected_time_type". onCreate passes them to an activity-scoped ShopOrderReportViewModel and
 * then shows ShopOrderReportPage.
 */
package com.fensaren.phone_report.lordevik.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import lordevik.page.ShopOrderReportPage
import com.therouter.router.Autowired
import com.therouter.router.Route
import com.fensaren.phone_report.lordevik.view_model.ShopOrderReportViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@Route(path = "/phone_report/shop_order_report")
class ShopOrderReportActivity(
    @JvmField
    @Autowired(name = "shop_id")
    var shopId: String = "",

    @JvmField
    @Autowired(name = "filter_time_json")
    var filterTimeJson: String = "",

    @JvmField
    @Autowired(name = "selected_time_type")
    var selectedTimeType: String = "",
) : Hilt_ShopOrderReportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel: ShopOrderReportViewModel by viewModels()
        // onCreate runs again when the activity is recreated, but the view model is kept, so
        // initialize parses the filter again and starts a new load each time.
        viewModel.initialize(
            shopId = shopId,
            filterTimeJson = filterTimeJson,
            selectedTimeType = selectedTimeType,
        )
        setContent {
            ShopOrderReportPage()
        }
    }
}
