/*
 * Registers the settlement routes with TheRouter: batch settlement, its history and records, the
 * auto settlement setting, tip entry and the edited tips preview.
 */
package a

import androidx.annotation.Keep
import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem

@Keep
class RouterMap__TheRouter__1940 : IRouterMapAPT {
    /**
     * Registration goes through the static addRoute.
     */
    override fun init() {
        addRoute()
    }

    companion object {
        @JvmStatic
        fun addRoute() {
            // Each pair becomes one RouteItem, in list order. The paths start with /settlement
            // while every class lives in the talmero settlement package, so a path cannot be
            // derived from its class name.
            listOf(
                "/settlement/transaction_settlement" to "com.fensaren.talmero.settlement.activity.SettlementActivity",
                "/settlement/transaction_settlement_history" to "com.fensaren.talmero.settlement.activity.SettlementHistoryActivity",
                "/settlement/path_settlement_record_list" to "com.fensaren.talmero.settlement.activity.SettlementRecordActivity",
                "/settlement/path_settlement_setting" to "com.fensaren.talmero.settlement.activity.SettlementSettingActivity",
                "/settlement/enter_tips" to "com.fensaren.talmero.settlement.activity.EnterTipsActivity",
                "/settlement/save_edit_tips_preview" to "com.fensaren.talmero.settlement.activity.SaveEditTipsPreviewActivity",
            ).forEach { (path, className) -> addRouteItem(RouteItem(path, className, "", "")) }
        }
    }
}
