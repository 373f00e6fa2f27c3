/*
 * The report screens' usage events (a report search, a shop picked, the settings opened, a report
 * e-mail saved), written to the app log with their values.
 */
package analytics

import logging.LogUtil

object AnalyticsTracker {

    fun trackSearch(
        startTimeMillis: Long,
        endTimeMillis: Long,
        shopId: String? = null,
        supplierId: String? = null,
        accountIds: List<String>? = null,
        shopIds: List<String>? = null,
        roleIds: List<String>? = null,
    ) {
        LogUtil.i(
            "report_search start=%d end=%d shop=%s supplier=%s accounts=%s shops=%s roles=%s",
            startTimeMillis, endTimeMillis, shopId, supplierId, accountIds, shopIds, roleIds
        )
    }

    fun trackShopSelection(shopId: String, shopName: String, startTimeMillis: Long, endTimeMillis: Long) {
        LogUtil.i("report_shop_selection shop=%s name=%s start=%d end=%d", shopId, shopName, startTimeMillis, endTimeMillis)
    }

    fun openSettingsPage() {
        LogUtil.i("report_settings_open")
    }

    fun trackSaveSuccess() {
        LogUtil.i("report_email_save_success")
    }
}
