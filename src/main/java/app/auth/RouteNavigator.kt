/*
 * Maps screens to fixed Router paths, so callers open a screen by calling a function instead of
 * writing the path. Most functions navigate with no arguments. A few build the route first to
 * attach extras, and three pass the calling activity with a request code.
 */
package app.auth

import android.app.Activity
import app.navigation.Router
import com.fensaren.data.checkout.model.ThirdPartyTerminalItemModel
import com.fensaren.talmero.settlement.model.EditTipsModel

object RouteNavigator {

    fun transactionSettlementFragment() = Router.navigate("/settlement/transaction_settlement")

    fun enterTipsFragment(): Any = Router.navigate("/settlement/enter_tips")

    /**
     * The serial goes in as a string under the key device_sn on the built route before navigation.
     */
    fun transactionSettlementHistory(deviceSn: String): Any =
        Router.build("/settlement/transaction_settlement_history").withString("device_sn", deviceSn).navigation()

    fun phoneManageSettingFragment() = Router.navigate("/phone_manage/setting")

    fun accountFragment() = Router.navigate("/phone_manage/account")

    fun accountDeleteFragment() = Router.navigate("/phone_manage/account_delete")

    fun callServiceFragment() = Router.navigate("/phone_manage/call_service")

    fun languageFragment() = Router.navigate("/phone_manage/language")

    fun modifyPasswordFragment() = Router.navigate("/phone_manage/modify_password")

    fun settlementRecordListFragment() = Router.navigate("/settlement/path_settlement_record_list")

    /**
     * Opens the shop picker with the activity and code 0x101, which differs from the 0x102 shared
     * by both terminal modify routes below.
     */
    fun openSelectShop(activity: Activity) {
        Router.build("/phone_manage/select_shop").navigation(activity, 0x101)
    }

    fun settlementSettingFragment() = Router.navigate("/settlement/path_settlement_setting")

    fun tipsSettingFragment() = Router.navigate("/tips/path_tips_setting")

    fun warmUpZalbeRaSetting() {
        Router.navigate("/payment_terminal/setting")
    }

    fun openZalbeRaModify(activity: Activity) {
        Router.build("/payment_terminal/setting_modify").navigation(activity, 0x102)
    }

    /**
     * Same path and code as openZalbeRaModify, but carries the item under the key params, while
     * the other variant opens with no item.
     */
    fun openZalbeRaModifyWithItem(activity: Activity, item: ThirdPartyTerminalItemModel) {
        Router.build("/payment_terminal/setting_modify").withSerializable("params", item).navigation(activity, 0x102)
    }

    /**
     * Adds the list as a Serializable under edit_tips_list, which the ArrayList type permits.
     */
    fun saveEditTipsPreview(editTipsList: ArrayList<EditTipsModel>) =
        Router.build("/settlement/save_edit_tips_preview")
            .withSerializable("edit_tips_list", editTipsList).navigation()
}
