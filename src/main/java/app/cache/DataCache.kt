/*
 * Keeps settings in process-wide mutable fields and loads two of them on demand. The auto batch
 * settlement setting is read from preferences as JSON; if nothing usable is stored, a default
 * model is created and written back. The cloud auto print conditions are fetched from the
 * repository. Both getters return the cached value unless useCache is false. clearAll resets the
 * other fields but not the batch settlement setting, which changes only through its getter or
 * setter.
 */
package app.cache

import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.preference.PreferenceStore
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.fensaren.data.change_schedule.model.AutoBatchSettlementSettingModel
import com.fensaren.data.crm.model.TopUpRuleModel
import com.fensaren.data.delivery.orderpin.model.DeliverySettingModel
import com.fensaren.data.dish.model.DishSettingModel
import com.fensaren.data.order.repository.CloudPrinterRepository
import com.fensaren.data.table.model.TableFilterGroupListItemModel
import com.fensaren.export_db.entity.ExtraModel
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Application-scoped in-memory cache of settings data.
 * */
object DataCache {
    var dishSetting: DishSettingModel? = null
    var deliverySetting : DeliverySettingModel? = null
    var cloudAutoPrintSettings: List<Map<String, Any?>>? = null
    var autoBatchSettlementSetting: AutoBatchSettlementSettingModel? = null
        private set
    val topUpRules: SnapshotStateList<TopUpRuleModel> = mutableStateListOf()
    var tableFilterGroups: SnapshotStateList<TableFilterGroupListItemModel> = mutableStateListOf()

    /**
     * Copy-on-write lists let readers iterate while other threads add or remove entries.
     */
    var extras: CopyOnWriteArrayList<ExtraModel> = CopyOnWriteArrayList()
    var pendingExtras: CopyOnWriteArrayList<ExtraModel> = CopyOnWriteArrayList()

    fun clearAll() {
        topUpRules.clear()
        deliverySetting = null
        tableFilterGroups.clear()
        extras.clear()
        pendingExtras.clear()
        dishSetting = null
        cloudAutoPrintSettings = null
    }

    suspend fun getAutoBatchSettlementSetting(useCache: Boolean = true): AutoBatchSettlementSettingModel? {
        if(useCache){
            if(autoBatchSettlementSetting != null) return autoBatchSettlementSetting
        }

        val ctx = Utils.getApp()
        val key = "AutoBatchSettlementSettingForSale"
        val settingFromStore = PreferenceStore.getString(ctx, key, "")

        // Reset before parsing so an empty or unparsable stored string never leaves the previous
        // value in place, and the default branch below takes over.
        autoBatchSettlementSetting = null
        if (!settingFromStore.isNullOrEmpty()){
            try{
                autoBatchSettlementSetting = GsonUtils.fromJson(settingFromStore, AutoBatchSettlementSettingModel::class.java)
            }catch (e: Exception){}
        }

        // nothing stored or unparsable: store and use the default setting
        if(null == autoBatchSettlementSetting){
            autoBatchSettlementSetting = AutoBatchSettlementSettingModel()
            val newAutoBatchSettlementSettingForSale = GsonUtils.toJson(autoBatchSettlementSetting)
            PreferenceStore.setString(ctx, key, newAutoBatchSettlementSettingForSale)
        }
        return autoBatchSettlementSetting
    }

    suspend fun getCloudAutoPrintSetting(repository: CloudPrinterRepository, shopId: String, useCache: Boolean = true): List<Map<String, Any?>>?{
        // A cache hit needs a non-null list, so a null result from an earlier fetch makes the next
        // call ask the repository again.
        if (useCache && cloudAutoPrintSettings != null) return cloudAutoPrintSettings

        val result = repository.getCloudAutoPrintSetting(shopId)
        if(result.isSuccess){
            val res = result.getOrNull() as Map<String,Any?>

            val autoPrintSettings = res["auto_print_conditions"]
            // A missing or non-list value stores null here instead of throwing.
            cloudAutoPrintSettings = autoPrintSettings as? List<Map<String, Any?>>
        }
        // On failure the field keeps whatever value it had before, and that value is returned.
        if(null != result.exceptionOrNull()){
            Log.w("DEBUG.net_err", "getCloudAutoPrintSetting failed! or no auto printer here!")
        }
        return cloudAutoPrintSettings
    }

    /**
     * Changes only the in-memory value and does not write preferences; passing null makes the next
     * cached read load from preferences again.
     */
    fun setAutoBatchSettlementSetting(i: AutoBatchSettlementSettingModel?) {
        autoBatchSettlementSetting = i
    }
}
