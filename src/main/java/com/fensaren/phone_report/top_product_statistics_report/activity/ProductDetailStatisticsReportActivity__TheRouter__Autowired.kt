/*
 * Copies the route extras into a ProductDetailStatisticsReportActivity's fields: every parser TheRouter holds is asked in
 * turn for each extra, and the last non-null answer stays; a field with no extra keeps its value.
 */
package com.fensaren.phone_report.top_product_statistics_report.activity

import androidx.annotation.Keep
import app.router.parseExtra
import com.therouter.TheRouter

@Keep
object ProductDetailStatisticsReportActivity__TheRouter__Autowired {
    @JvmStatic
    fun autowiredInject(obj: Any) {
        if (obj is ProductDetailStatisticsReportActivity) {
            for (parser in TheRouter.parserList) {
                (parser.parseExtra("kotlin.String", obj, "product_name", "productName") as? String)?.let { obj.productName = it }
                (parser.parseExtra("kotlin.String", obj, "shop_id", "shopId") as? String)?.let { obj.shopId = it }
                (parser.parseExtra("kotlin.String", obj, "spu_id", "spuId") as? String)?.let { obj.spuId = it }
                (parser.parseExtra("kotlin.String", obj, "filter_time_json", "filterTimeJson") as? String)?.let { obj.filterTimeJson = it }
                (parser.parseExtra("kotlin.String", obj, "selected_time_type", "selectedTimeType") as? String)?.let { obj.selectedTimeType = it }
                (parser.parseExtra("kotlin.String", obj, "order_type", "orderType") as? String)?.let { obj.orderType = it }
                (parser.parseExtra("kotlin.String", obj, "delivery_platform", "deliveryPlatform") as? String)?.let { obj.deliveryPlatform = it }
            }
        }
    }
}
