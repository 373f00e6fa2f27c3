/*
 * Holds the auto batch settlement setting for a settings screen as Compose state. loadSettings
 * fills that state from DataCacheUtil, updateSetting edits it and saveSetting persists it.
 * Enabling only raises a separate enabled flag and leaves saving to a later saveSetting call,
 * while disabling saves at once. A save writes a JSON copy to CacheStore, updates DataCacheUtil,
 * shows a success toast and emits the setting on ShopRefreshBus.
 */
package com.fensaren.talmero.settlement.view_model

import android.app.TimePickerDialog
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.fensaren.data.change_schedule.model.AutoBatchSettlementSettingModel
import com.fensaren.data.utils.DataCacheUtil
import com.fensaren.talmero.R
import com.fensaren.talmero.model.EventModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.project_common.cache.CacheKeyRegistry
import com.fensaren.project_common.cache.CacheStore
import app.events.ShopRefreshBus
import netlog.NetLogger
import java.util.Calendar
import kotlinx.coroutines.launch

class SettlementSettingViewModel : ViewModel() {

    /**
     * Only stored and handed back through getTimePickerDialog; this class never shows or dismisses
     * it.
     */
    private var timePickerDialog: TimePickerDialog? = null

    private var loadState: MutableState<LoadState> = mutableStateOf(LoadState.NoLoading)

    /**
     * Separate from settingState.enable: updateSetting sets it true on enabling, and loadSettings
     * and saveSetting never touch it.
     */
    private val enabledState = mutableStateOf(false)

    private var settingState: MutableState<AutoBatchSettlementSettingModel> =
        mutableStateOf(AutoBatchSettlementSettingModel())

    fun getSettingState() = settingState

    fun getLoadState() = loadState

    fun getTimePickerDialog() = timePickerDialog

    fun loadSettings() {
        viewModelScope.launch {
            loadState.value = LoadState.Loading
            // A null cached setting throws here, so Completed is never set and loadState stays
            // Loading.
            settingState.value = DataCacheUtil.loadAutoBatchSettlementSetting()!!
            loadState.value = LoadState.Completed
        }
    }

    fun isEnabled() = enabledState.value

    fun setEnabled(isEnabled: Boolean) {
        enabledState.value = isEnabled
    }

    fun setTimePickerDialog(settingsTimePickerDialog: TimePickerDialog?) {
        this.timePickerDialog = settingsTimePickerDialog
    }

    fun updateSetting(enable: Boolean, time: String) {
        viewModelScope.launch {
            // A new model object is assigned so that settingState.value changes instance.
            settingState.value = settingState.value.copy(enable = enable, time = time)
            // Example: updateSetting(true, "23:00") only sets enabledState to true, while
            // updateSetting(false, "23:00") calls saveSetting immediately.
            if (settingState.value.enable) {
                setEnabled(true)
            } else {
                saveSetting()
            }
        }
    }

    fun saveSetting() {
        viewModelScope.launch {
            // Stamped on the shared state before the copy is made, so the JSON and DataCacheUtil
            // carry the same settingTime.
            settingState.value.settingTime = Calendar.getInstance().time
            val application = Utils.getApp()
            val model = AutoBatchSettlementSettingModel(
                settingState.value.enable,
                settingState.value.time,
                settingState.value.settingTime
            )
            val key = "AutoBatchSettlementSettingForSale"
            try {
                val json = GsonUtils.toJson(model)
                CacheStore.put(application, "AutoBatchSettlementSettingForSale", json)
            } catch (e: Exception) {
                // Failed saves are reported only for monitored keys
                if (CacheKeyRegistry.getMonitoredKeys().contains(key)) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf(
                            "func" to "saveModel",
                            "key" to key,
                            "errName" to e.javaClass.simpleName,
                            "errMsg" to e.message,
                            "stackTrace" to NetLogger.callStackText()
                        )
                    )
                }
            }
            // Runs even when the CacheStore write threw, because the catch block does not return;
            // the toast and event below follow too.
            DataCacheUtil.updateAutoBatchSettlementSetting(settingState.value)
            ToastUtils.showShort(R.string.common_success)
            // Emits the live state object, not the copy written as JSON, tagged with the config
            // event name.
            ShopRefreshBus.refreshFlow.emit(
                EventModel(
                    "main_event_auto_batch_settlement_config",
                    settingState.value
                )
            )
        }
    }
}
