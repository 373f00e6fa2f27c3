/*
 * Keeps the auto-print conditions for one shop and service combination and lets a screen load,
 * refresh and save them through AutoPrintStore. loadShopSettings has to run first, because it
 * fills shopId, serviceType and serviceMethod from local user info and the cached shop settings,
 * then reads the conditions stored under those three values. saveAutoPrint writes the current list
 * back under the same key and signals the UI through eventState.
 */
package com.fensaren.phone_printer.bluetooth_printer.view_model

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import autoprint.AutoPrintStore
import com.fensaren.data.printer.print.bluetooth.model.AutoPrintModel
import com.fensaren.data.printer.print.bluetooth.model.AutoPrintCondition
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.EventModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class BluetoothPrinterAutoPrintViewModel(
    private val userRepository: UserRepository,
    private val shopRepository: ShopRepository,
) : ViewModel() {

    /**
     * Stays null until the first save finishes, then carries "save_success".
     */
    val eventState = MutableStateFlow<EventModel<String>?>(null)

    var shopId: String = ""
    var serviceType: String = ""
    var serviceMethod: String = ""

    /**
     * The list is edited in place, so Compose sees the changes and recomposes.
     */
    val autoPrintConditions: SnapshotStateList<AutoPrintCondition> = mutableStateListOf()

    fun loadShopSettings() {
        viewModelScope.launch {
            val userModel = userRepository.getUserInfoFromLocal()
            shopId = userModel?.user?.shopId ?: ""
            val shopModel = shopRepository.loadShopSettingCache()
            // Service values are only replaced when a cached setting exists
            shopModel?.setting?.let { setting ->
                serviceType = setting.service_type ?: ""
                serviceMethod = setting.service_method ?: ""
            }
            loadAutoPrintConditions()
        }
    }

    private suspend fun loadAutoPrintConditions() {
        // With no stored model for this key, the current list is left as it is and not cleared.
        AutoPrintStore.getModel(shopId, serviceType, serviceMethod)?.let { model ->
            autoPrintConditions.clear()
            autoPrintConditions.addAll(model.auto_print_conditions)
        }
    }

    /**
     * Reuses the key already loaded, without rereading user or shop data.
     */
    fun refreshAutoPrintConditions() {
        viewModelScope.launch {
            loadAutoPrintConditions()
        }
    }

    fun saveAutoPrint() {
        viewModelScope.launch {
            AutoPrintStore.saveModel(
                shopId,
                serviceType,
                serviceMethod,
                AutoPrintModel(autoPrintConditions)
            )
            // Set only after saveModel returns, so a failed save sends no event.
            eventState.value = EventModel("save_success")
        }
    }
}
