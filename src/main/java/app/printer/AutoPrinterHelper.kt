/*
 * Loads and saves each shop's auto-print settings as JSON strings in PreferenceStore. Each shop
 * has three keys: e-menu, eat-first-pay-later, and pay-first, which covers any other method. The
 * getters fall back to DefaultSettingClass objects when nothing parses. The method-based getter
 * also adds default conditions that are missing from the stored list, matched by print_receipts.
 * saveAutoPrintSetting picks keys by the same rules, so a saved model is read back by the same
 * shop, type and method.
 */
package app.printer

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.z_2
import com.fensaren.data.printer.print.bluetooth.model.AutoPrintModel
import com.fensaren.data.printer.print.bluetooth.model.DefaultSettingClass
import de.PreferenceStore

object AutoPrinterHelper {

    suspend fun getAutoPrintSettingByMethod(shopId: String, serviceMethod: String): AutoPrintModel? {
        // Any value other than "eat_first_pay_later", including an unknown or empty one, is
        // treated as pay-first.
        val isPayFirstMethod = serviceMethod != "eat_first_pay_later"
        val default = if (isPayFirstMethod) DefaultSettingClass.eatAfterPayDefault else DefaultSettingClass.eatBeforePayDefault

        val key = if (isPayFirstMethod) "preference_key_auto_print_pay_first_eat_later_$shopId" else "preference_key_auto_print_eat_first_pay_later_$shopId"

        val setting = PreferenceStore.getString(Utils.getApp(), key, "")
        // If parsing throws, the exception is swallowed and the default object itself is returned.
        var autoPrintModel: AutoPrintModel? = default
        if (!z_2.e(setting)) {
            try {
                autoPrintModel = GsonUtils.fromJson(setting, AutoPrintModel::class.java)
            } catch (ignore: Exception) {
            }
        }

        // Add default conditions that the stored setting is missing
        if (autoPrintModel != null && autoPrintModel.auto_print_conditions == null) autoPrintModel.auto_print_conditions = mutableListOf()
        // Merging runs only when the counts differ. With three default conditions and two stored
        // ones, the loop adds the one whose print_receipts value is absent. When the counts are
        // equal, merging is skipped even if the receipt types differ.
        if (autoPrintModel == null || autoPrintModel.auto_print_conditions == null ||
            default.auto_print_conditions.size != autoPrintModel.auto_print_conditions!!.size) {
            for (conditionModel in default.auto_print_conditions) {
                val isExistCondition = autoPrintModel?.auto_print_conditions?.filter { it.print_receipts == conditionModel.print_receipts }
                if (isExistCondition.isNullOrEmpty()) {
                    autoPrintModel?.auto_print_conditions?.add(conditionModel)
                }
            }
        }

        return autoPrintModel
    }

    suspend fun getAutoPrintSettingByType(shopId: String, serviceType: String, serviceMethod: String): AutoPrintModel? {
        // E-menu settings ignore serviceMethod and are returned without the condition merge.
        if (serviceType == "e_menu") {
            val setting = PreferenceStore.getString(Utils.getApp(), "preference_key_auto_print_emenu_$shopId", "")
            var autoPrintModel: AutoPrintModel? = DefaultSettingClass.eMenuDefault
            if (!z_2.e(setting)) {
                try {
                    autoPrintModel = GsonUtils.fromJson(setting, AutoPrintModel::class.java)
                } catch (ignore: Exception) {
                }
            }
            return autoPrintModel
        }

        return getAutoPrintSettingByMethod(shopId, serviceMethod)
    }

    suspend fun saveAutoPrintSetting(shopId: String, serviceType: String, serviceMethod: String, autoPrintSetting: AutoPrintModel) {
        if (serviceType == "e_menu") {
            val setting = GsonUtils.toJson(autoPrintSetting)
            PreferenceStore.putString(Utils.getApp(), "preference_key_auto_print_emenu_$shopId", setting)
            return
        }
        if (serviceMethod == "eat_first_pay_later") {
            val setting = GsonUtils.toJson(autoPrintSetting)
            PreferenceStore.putString(Utils.getApp(), "preference_key_auto_print_eat_first_pay_later_$shopId", setting)
        } else {
            val setting = GsonUtils.toJson(autoPrintSetting)
            PreferenceStore.putString(Utils.getApp(), "preference_key_auto_print_pay_first_eat_later_$shopId", setting)
        }
    }
}
