/*
 * Holds the attendance report filter bar's shop, role and account selections as Compose state, on
 * top of the time filter state it extends. setShopList fills two parallel lists, display items and
 * raw shop records, picks a starting shop and then refreshes the cycle time description.
 * selectShop, selectRole and selectAccount each store an index plus the matching id list; with the
 * reset flag they cascade shop to role to account. An index of -1 means all shops, or no role or
 * account filter. setViewMultiShopPermission, setRoleList and setAccountList must run before the
 * matching set or select calls.
 */
package com.fensaren.phone_report.main_report.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.fensaren.data.shop.model.ShopAccountListItemModel
import com.fensaren.data.shop.model.ShopRoleListItemModel
import com.fensaren.data.shop.model.SupplierShopsItemModel
import com.fensaren.data.shop.model.getShopAddress
import com.fensaren.data.shop.model.isAllTheSameTimezone

class AttendanceReportPageFilterBarStateModel : ReportFilterTimeStateModel() {

    @Transient
    val isShowShopFilterButton: MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(
        false
    )
    /**
     * Rebuilt by selectShop: one shop id for a single selection, or every listed shop id when all
     * shops are selected.
     */
    @Transient
    var selectedShopIdList: MutableList<String> = mutableListOf()

    /**
     * Kept index-aligned with originalShopList, so the same index names the same shop in both
     * lists; setShopList clears and refills them together.
     */
    @Transient
    var shopDataList: androidx.compose.runtime.snapshots.SnapshotStateList<FilterBarItemModel> =
        androidx.compose.runtime.mutableStateListOf()

    @Transient
    var originalShopList: MutableList<SupplierShopsItemModel> = mutableListOf()

    // -1 means all shops are selected
    @Transient
    var selectedShopIndex = androidx.compose.runtime.mutableStateOf(-1)

    @Transient
    var isRoleSupplier = false
    @Transient
    var hasViewMultiShopPermission = false

    fun setViewMultiShopPermission(hasViewMultiShopPermission: Boolean, isRoleSupplier: Boolean) {
        this.hasViewMultiShopPermission = hasViewMultiShopPermission
        this.isRoleSupplier = isRoleSupplier
    }

    fun setShopList(shopList: List<SupplierShopsItemModel>?, defaultShop: SupplierShopsItemModel) {
        originalShopList.clear()
        shopDataList.clear()

        // The picker appears only with at least two shops and multi-shop permission. Otherwise
        // only defaultShop is listed, so a one-shop list or a missing permission still yields
        // exactly one entry.
        if (!shopList.isNullOrEmpty() && shopList.size != 1 && hasViewMultiShopPermission) {
            shopDataList.addAll(shopList.map {
                FilterBarItemModel(
                    name = it.name.orEmpty(),
                    value = it.shop_id,
                    description = it.getShopAddress()
                )
            }.toList())
            originalShopList.addAll(shopList)
            // All shops can be shown together only when they share one timezone. Otherwise the
            // first shop is preselected and canShowAll stays false.
            if (shopList.isAllTheSameTimezone()) {
                canShowAll.value = true
                selectShop(-1)
            } else {
                canShowAll.value = false
                selectShop(0)
            }
            isShowShopFilterButton.value = true
        } else {
            shopDataList.add(
                FilterBarItemModel(
                    name = defaultShop.name.orEmpty(),
                    value = defaultShop.shop_id,
                    description = ""
                )
            )
            originalShopList.add(defaultShop)
            selectShop(0)
            isShowShopFilterButton.value = false
        }
        // Must run after isShowShopFilterButton is updated, because the description's visibility
        // is read from it.
        updateSelectedTimeTypeCycleTimeDescription()
    }

    val currentShopTimezoneOffset = mutableStateOf("")
    // Report Cycle
    @Transient
    val isShowReportCycleTimeDescription = androidx.compose.runtime.mutableStateOf(false)

    override fun updateSelectedTimeTypeCycleTimeDescription() {
        // For example, a single shop with a non-Custom time type shows the description. A visible
        // shop picker or the Custom type hides it.
        val isShowTimeDescription =
            isShowShopFilterButton.value.not() && selectedTimeType.value != ReportFilterTimeType.Custom
        isShowReportCycleTimeDescription.value = isShowTimeDescription
        super.updateSelectedTimeTypeCycleTimeDescription()
    }

    @Transient
    var originalRoleList: MutableList<ShopRoleListItemModel> = mutableListOf()

    @Transient
    var selectedRoleIndex = androidx.compose.runtime.mutableStateOf(-1)

    @Transient
    var selectedAccountIndex = androidx.compose.runtime.mutableStateOf(-1)


    fun setRoleList(roleList: List<ShopRoleListItemModel>) {
        originalRoleList.clear()
        originalRoleList.addAll(roleList)
    }

    // it can be null
    fun getSelectedShop(): FilterBarItemModel? {
        // Returns null when the index is -1 (all shops) or lies outside the list.
        return shopDataList.getOrNull(selectedShopIndex.value)
    }

    // it can be null
    fun getSelectedOriginalShop(): SupplierShopsItemModel? {
        return originalShopList.getOrNull(selectedShopIndex.value)
    }

    fun isSelectedShop(): Boolean {
        return selectedShopIndex.value != -1
    }

    fun isSelectedAll(): Boolean {
        return selectedShopIndex.value == -1
    }

    fun selectShop(selectedIndex: Int, isResetOtherCondition: Boolean = false) {
        selectedShopIndex.value = selectedIndex

        selectedShopIdList.clear()

        // For -1, the offset comes from the first shop; setShopList only chooses -1 when every
        // shop shares a timezone, so any shop's offset would be the same.
        if (selectedIndex > -1) {
            // The cast relies on setShopList having stored shop_id as each item's value.
            selectedShopIdList.add(shopDataList[selectedIndex].value as String)
            currentShopTimezoneOffset.value = originalShopList[selectedIndex].timezone_setting?.offset.orEmpty()
        } else {
            selectedShopIdList.addAll(shopDataList.map { it.value as String }.toList())
            currentShopTimezoneOffset.value = originalShopList[0].timezone_setting?.offset.orEmpty()
        }

        if (isResetOtherCondition) {
            // Passing true also clears the account, through selectRole's own reset.
            selectRole(-1, true)
        }
    }

    @Transient
    var selectedRoleIdList: MutableList<String> = mutableListOf()

    fun selectRole(selectedIndex: Int, isResetOtherCondition: Boolean = false) {
        this.selectedRoleIndex.value = selectedIndex

        selectedRoleIdList.clear()

        if (selectedIndex > -1) {
            // A role with a null id is recorded as an empty string.
            selectedRoleIdList.add(originalRoleList[selectedIndex].id.orEmpty())
        }

        if (isResetOtherCondition) {
            selectAccount(-1)
        }
    }

    @Transient
    var originalAccountList: MutableList<ShopAccountListItemModel> = mutableListOf()

    fun setAccountList(accountList: List<ShopAccountListItemModel>) {
        originalAccountList.clear()
        originalAccountList.addAll(accountList)
    }

    fun getAccountListByRole(): List<FilterBarItemModel> {
        // With no role selected every account is offered. Otherwise only accounts whose roles
        // include the single id that selectRole stored are kept.
        val filterList = if (selectedRoleIndex.value == -1) {
            originalAccountList
        } else {
            originalAccountList.filter {
                it.roles?.contains(selectedRoleIdList.first()) == true
            }
        }

        return filterList.map {
            FilterBarItemModel(
                name = it.nickname.orEmpty(),
                value = it.user_id
            )
        }
    }


    @Transient
    var selectedAccountIdList: MutableList<String> = mutableListOf()

    fun selectAccount(selectedIndex: Int) {
        selectedAccountIndex.value = selectedIndex

        selectedAccountIdList.clear()

        if (selectedIndex > -1) {
            // The index refers to the role-filtered list, so it is only meaningful for the role
            // selected at call time. A non-String value is stored as an empty string.
            selectedAccountIdList.add(getAccountListByRole()[selectedIndex].value as? String ?: "")
        }
    }


    fun isContainsPosShop(): Boolean {
        // True when any listed shop has the service type "pos".
        return originalShopList.any { it.setting?.service_type == "pos" }
    }

    /**
     * Written only by setShopList: true when there are several shops and all share one timezone.
     */
    val canShowAll = mutableStateOf(false)
}
