/*
 * Opens app screens by route path through AppRouter. Most functions make one navigate call and
 * return whatever it returns. The functions that take an Activity build the route and navigate
 * from that activity with a fixed integer code: 257 for shop selection, and 258 for both terminal
 * setting-modify variants. Others attach a Serializable or string extra under a fixed key before
 * navigating without an activity.
 */
package app.router.navigation

import android.app.Activity
import app.router.AppRouter
import com.fensaren.data.checkout.model.ThirdPartyTerminalItemModel

object RouteNavigator {
    fun callServicePage(): Any = AppRouter.navigate("/phone_manage/call_service")

    fun openSelectShop(activity: Activity) {
        AppRouter.buildNavigator("/phone_manage/select_shop")
            .navigation(activity, 257)
    }

    fun settingPage(): Any = AppRouter.navigate("/phone_manage/setting")

    fun languagePage(): Any = AppRouter.navigate("/phone_manage/language")

    fun accountPage(): Any = AppRouter.navigate("/phone_manage/account")

    fun accountDeletePage(): Any = AppRouter.navigate("/phone_manage/account_delete")

    fun modifyPasswordPage(): Any = AppRouter.navigate("/phone_manage/modify_password")

    fun transactionSettlementPage(): Any = AppRouter.navigate("/settlement/transaction_settlement")

    fun settlementRecordListPage(): Any = AppRouter.navigate("/settlement/path_settlement_record_list")

    fun pathSettlementSettingPage(): Any = AppRouter.navigate("/settlement/path_settlement_setting")

    fun tipsSettingPage(): Any = AppRouter.navigate("/tips/path_tips_setting")

    /**
     * Unlike the page functions, this drops the navigate result and returns Unit.
     */
    fun openZalbeRaSetting() {
        AppRouter.navigate("/payment_terminal/setting")
    }

    fun openSettingModify(activity: Activity) {
        AppRouter.buildNavigator("/payment_terminal/setting_modify")
            .navigation(activity, 258)
    }

    /**
     * Uses the same route and code 258 as openSettingModify; the only difference is that the item
     * is attached under the "params" key.
     */
    fun openSettingModifyWithItem(activity: Activity, item: ThirdPartyTerminalItemModel) {
        AppRouter.buildNavigator("/payment_terminal/setting_modify")
            .withSerializable("params", item)
            .navigation(activity, 258)
    }

    fun enterTipsPage(): Any = AppRouter.navigate("/settlement/enter_tips")

    /**
     * Any list is accepted and sent as one Serializable extra; navigation() is called with no
     * activity or code here.
     */
    fun openSaveEditTipsPreview(editTipsList: ArrayList<*>) {
        AppRouter.buildNavigator("/settlement/save_edit_tips_preview")
            .withSerializable("edit_tips_list", editTipsList)
            .navigation()
    }

    /**
     * The device serial number is passed as the string extra "device_sn".
     */
    fun openTransactionSettlementHistory(deviceSn: String) {
        AppRouter.buildNavigator("/settlement/transaction_settlement_history")
            .withString("device_sn", deviceSn)
            .navigation()
    }
}
