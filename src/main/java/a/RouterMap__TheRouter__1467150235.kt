/*
 * Registers the manage screens' routes (settings, account, language, shop selection, call service,
 * message centre, transfer, payment integration, delivery settings, payment terminal set-up) and the
 * report screens that the report map lacks (shop order, category, product and product detail
 * reports) with TheRouter, each path with the activity that opens for it.
 */
package a

import androidx.annotation.Keep
import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem
import annotations.PluginGenerated

@Keep
class RouterMap__TheRouter__1467150235 : IRouterMapAPT {
    /**
     * Hands registration to the static addRoute, so going through the interface or calling
     * addRoute directly adds the same routes.
     */
    override fun init() {
        addRoute()
    }

    companion object {

        @PluginGenerated
        @JvmStatic
        fun addRoute() {
            // Each call registers one path with the fully qualified name of the class it opens,
            // and the two empty strings leave the item's remaining fields blank. Paths are plain
            // strings matched as written, so a path renamed here must be renamed wherever it is
            // navigated to.
            addRouteItem(RouteItem("/phone_manage/setting", "com.fensaren.phone_manage.manage.activity.SettingActivity", "", ""))
            addRouteItem(RouteItem("/phone_manage/select_shop", "com.fensaren.phone_manage.manage.activity.SelectShopActivity", "", ""))
            addRouteItem(RouteItem("/phone_manage/account_delete", "com.fensaren.phone_manage.manage.activity.AccountDeleteActivity", "", ""))
            addRouteItem(RouteItem("/phone_manage/transfer", "com.fensaren.phone_manage.manage.activity.TransferActivity", "", ""))
            addRouteItem(RouteItem("/phone_manage/payment_integration", "com.fensaren.phone_manage.manage.activity.PaymentIntegrationActivity", "", ""))
            addRouteItem(RouteItem("/phone_manage/account", "com.fensaren.phone_manage.account.activity.AccountActivity", "", ""))
            addRouteItem(RouteItem("/phone_manage/modify_password", "com.fensaren.phone_manage.account.activity.ModifyPasswordActivity", "", ""))
            addRouteItem(RouteItem("/phone_manage/language", "com.fensaren.phone_manage.language.activity.LanguageActivity", "", ""))
            addRouteItem(RouteItem("/phone_manage/call_service", "com.fensaren.phone_manage.call_service.activity.CallServiceActivity", "", ""))
            addRouteItem(RouteItem("/phone_manage/message_center", "com.fensaren.phone_manage.message_center.activity.MessageCenterActivity", "", ""))
            addRouteItem(RouteItem("/phone_manage/third_delivery_setting", "com.fensaren.phone_manage.delivery_setting.activity.ThirdDeliverySettingActivity", "", ""))
            // These two paths sit under /payment_terminal but point into the phone_manage
            // payment_terminal package, so the path prefix does not follow the package name.
            addRouteItem(RouteItem("/payment_terminal/setting", "com.fensaren.phone_manage.payment_terminal.ZalbeRaActivity", "", ""))
            addRouteItem(RouteItem("/payment_terminal/setting_modify", "com.fensaren.phone_manage.payment_terminal.ZalbeRaModifyActivity", "", ""))
            // From here down the routes open classes in the phone_report package, while the lines
            // above open phone_manage screens.
            addRouteItem(RouteItem("/phone_report/shop_order_report", "com.fensaren.phone_report.lordevik.activity.ShopOrderReportActivity", "", ""))
            addRouteItem(RouteItem("/phone_report/top_category_statistics_report", "com.fensaren.phone_report.telrizo.activity.TopCategoryStatisticsReportActivity", "", ""))
            addRouteItem(RouteItem("/phone_report/top_product_statistics_report", "com.fensaren.phone_report.top_product_statistics_report.activity.TopProductStatisticsReportActivity", "", ""))
            addRouteItem(RouteItem("/phone_report/product_detail_statistics_report", "com.fensaren.phone_report.top_product_statistics_report.activity.ProductDetailStatisticsReportActivity", "", ""))
        }

        /**
         * The version 1.3.0 is written separately in TAG and in THEROUTER_APT_VERSION; changing
         * one literal leaves the other as it is.
         */
        const val TAG = "Created by routerdev, and KSP Version is 1.3.0."
        const val THEROUTER_APT_VERSION = "1.3.0"

        const val COUNT = 1
    }
}
