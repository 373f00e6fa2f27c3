/*
 * Shows one product's sales detail: onCreate passes every route field to the view model's
 * initialize, which marks the view model Loading and starts the only request, and then sets a
 * Compose page that takes no arguments.
 */
package com.fensaren.phone_report.top_product_statistics_report.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.therouter.router.Autowired
import com.therouter.router.Route
import com.fensaren.phone_report.top_product_statistics_report.view_model.ProductDetailStatisticsReportViewModel
import dagger.hilt.android.AndroidEntryPoint
import product_statistics.ProductDetailStatisticsReportPage

/**
 * The sales detail of one product. The extras are the ones ReportNavigator.openProductDetailReport sets; each stays
 * an empty string when not set.
 */
@AndroidEntryPoint
@Route(path = "/phone_report/product_detail_statistics_report")
class ProductDetailStatisticsReportActivity(
    @JvmField @Autowired(name = "product_name") var productName: String = "",
    @JvmField @Autowired(name = "shop_id") var shopId: String = "",
    @JvmField @Autowired(name = "spu_id") var spuId: String = "",
    @JvmField @Autowired(name = "filter_time_json") var filterTimeJson: String = "",
    @JvmField @Autowired(name = "selected_time_type") var selectedTimeType: String = "",
    @JvmField @Autowired(name = "order_type") var orderType: String = "",
    @JvmField @Autowired(name = "delivery_platform") var deliveryPlatform: String = "",
) : Hilt_ProductDetailStatisticsReportActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewModels() keeps one view model per activity across configuration changes, so on
        // recreation initialize runs again on the same instance and requests the detail again.
        val viewModel: ProductDetailStatisticsReportViewModel by viewModels()
        // Fields hold empty strings when no extra was routed, and shopId is sent as is, with no
        // fallback to the local shop.
        viewModel.initialize(
            productName = productName,
            shopId = shopId,
            spuId = spuId,
            filterTimeJson = filterTimeJson,
            selectedTimeType = selectedTimeType,
            orderType = orderType,
            deliveryPlatform = deliveryPlatform,
        )
        setContent {
            ProductDetailStatisticsReportPage()
        }
    }
}
