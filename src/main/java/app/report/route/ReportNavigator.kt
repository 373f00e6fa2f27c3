/*
 * Opens the report module's screens by route path through AppRouter. Routes with no arguments go
 * straight through navigate; the others build a navigator, attach each argument under a fixed key
 * with the matching typed method, then call navigation to start the move. Values travel only under
 * these key strings, so a receiving screen has to read the same ones.
 */
package app.report.route

import android.app.Activity
import app.router.AppRouter

/**
 * Report 模块路由管理
 */
object ReportNavigator {

    fun openEmailReportSetting() {
        AppRouter.navigate("/phone_report/email_report_setting")
    }

    /**
     * shop_id and shop_name go as strings and the time range as two Longs in whatever unit the
     * caller uses; nothing is converted or checked here.
     */
    fun openReportPrint(shopId: String, shopName: String, startTime: Long, endTime: Long) {
        AppRouter.buildNavigator("/phone_report/new_report_print")
            .withString("shop_id", shopId)
            .withString("shop_name", shopName)
            .withLong("start_time", startTime)
            .withLong("end_time", endTime)
            .navigation()
    }

    /**
     * All seven arguments are forwarded as strings under snake_case keys; filterTimeJson is passed
     * through as raw text, unparsed.
     */
    fun openProductDetailReport(
        productName: String,
        shopId: String,
        spuId: String,
        filterTimeJson: String,
        selectedTimeType: String,
        orderType: String,
        deliveryPlatform: String
    ) {
        AppRouter.buildNavigator("/phone_report/product_detail_statistics_report")
            .withString("product_name", productName)
            .withString("shop_id", shopId)
            .withString("spu_id", spuId)
            .withString("filter_time_json", filterTimeJson)
            .withString("selected_time_type", selectedTimeType)
            .withString("order_type", orderType)
            .withString("delivery_platform", deliveryPlatform)
            .navigation()
    }

    fun openReport(activity: Activity) {
        // Unlike the other routes here, this hands the caller's activity to navigation instead of
        // calling it with no argument.
        AppRouter.buildNavigator("/phone_report/report").navigation(activity)
    }

    /**
     * The three id lists default to null and are handed to withSerializable as they are; shopId
     * and supplierId default to empty strings, while startTime and endTime have no default and
     * must be given.
     */
    fun openSendEmailReport(
        shopIds: ArrayList<String>? = null,
        roleIds: ArrayList<String>? = null,
        staffIds: ArrayList<String>? = null,
        shopId: String = "",
        supplierId: String = "",
        startTime: Long,
        endTime: Long
    ) {
        AppRouter.buildNavigator("/phone_report/report_send_email")
            .withSerializable("shop_ids", shopIds)
            .withSerializable("role_ids", roleIds)
            .withSerializable("staff_ids", staffIds)
            .withString("shop_id", shopId)
            .withString("supplier_id", supplierId)
            .withLong("start_time", startTime)
            .withLong("end_time", endTime)
            .navigation()
    }

    fun openSendEmailSuccess() {
        AppRouter.navigate("/phone_report/report_send_email_success")
    }

    fun openReportSetting() {
        AppRouter.navigate("/phone_report/report_setting")
    }

    /**
     * Takes the same time, order type and platform filters as openProductDetailReport but
     * identifies a category rather than a product.
     */
    fun openTopProductReport(
        shopId: String,
        categoryId: String,
        categoryName: String,
        filterTimeJson: String,
        selectedTimeType: String,
        orderType: String,
        deliveryPlatform: String
    ) {
        AppRouter.buildNavigator("/phone_report/top_product_statistics_report")
            .withString("shop_id", shopId)
            .withString("category_id", categoryId)
            .withString("category_name", categoryName)
            .withString("filter_time_json", filterTimeJson)
            .withString("selected_time_type", selectedTimeType)
            .withString("order_type", orderType)
            .withString("delivery_platform", deliveryPlatform)
            .navigation()
    }
}
