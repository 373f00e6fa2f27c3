/*
 * Adds shop selection to the report time filter state. setShopList fills shopDataList and
 * originalShopList together so that one index addresses both lists, then selects a shop.
 * selectShop turns an index into the request id list and the shop's timezone offset, with -1
 * meaning all shops. setViewMultiShopPermission must run before setShopList, because the
 * permission decides whether more than the default shop is listed. The shop button's visibility
 * also feeds the overridden description update.
 */
package com.fensaren.phone_report.main_report.model

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.fensaren.data.shop.model.SupplierShopsItemModel
import com.fensaren.data.shop.model.getShopAddress
import com.fensaren.data.shop.model.isAllTheSameTimezone
import kotlin.jvm.Transient

class ReportPageFilterBarStateModel : ReportFilterTimeStateModel() {
    /**
     * 是否有看多間店的權限
     */
    @Transient
    var hasViewMultiShopPermission: Boolean = false

    /**
     * 是否要顯示店家篩選列
     */
    @Transient
    val isShowShopFilterButton = mutableStateOf(false)

    /**
     * 目前選中的店家（Request要用
     */
    @Transient
    var selectedShopIdList: MutableList<String> = mutableListOf()
    @Transient
    var shopDataList: SnapshotStateList<FilterBarItemModel> =
        mutableStateListOf<FilterBarItemModel>()
    @Transient
    var originalShopList: MutableList<SupplierShopsItemModel> = mutableListOf()

    /**
     * 選中的店家索引，-1 代表全部
     */
    @Transient
    var selectedShopIndex = mutableStateOf(-1)

    /**
     * 是否要顯示報表一天的定義
     */
    @Transient
    val isShowReportCycleTimeDescription = mutableStateOf(false)

    /**
     * 是否可以顯示全部的選項
     */
    val canShowAll = mutableStateOf(false)


    val currentShopTimezoneOffset = mutableStateOf("")

    /**
     * True when any original shop's setting has service type "pos"; false for an empty list or
     * null settings.
     */
    fun isContainsPosShop():Boolean{
        return originalShopList.firstOrNull {
            it.setting?.service_type == "pos"
        } != null
    }

    /**
     * Returns null for the all-shops index -1 or any index outside the list.
     */
    fun getSelectedOriginalShop(): SupplierShopsItemModel? {
        return originalShopList.getOrNull(selectedShopIndex.value)
    }

    fun getSelectedShop(): FilterBarItemModel? {
        return shopDataList.getOrNull(selectedShopIndex.value)
    }

    fun isSelectedAll(): Boolean {
        return selectedShopIndex.value == -1
    }

    fun isSelectedShop(): Boolean {
        return selectedShopIndex.value != -1
    }

    /**
     * An index of 2 puts only shop 2's id in selectedShopIdList; -1 puts every distinct id and
     * takes the offset from the first shop, so originalShopList must not be empty.
     */
    fun selectShop(selectedIndex: Int) {
        selectedShopIndex.value = selectedIndex
        selectedShopIdList.clear()

        if (selectedIndex > -1) {
            val originalShop = this.shopDataList[selectedIndex]
            selectedShopIdList.add(originalShop.value as String)
            currentShopTimezoneOffset.value = originalShopList[selectedIndex].timezone_setting?.offset ?: ""
        } else {
            selectedShopIdList.addAll(this.shopDataList.map { it.value as String }.distinct())
            currentShopTimezoneOffset.value = originalShopList[0].timezone_setting?.offset ?: ""
        }
    }

    fun setShopList(shopList: List<SupplierShopsItemModel>?, defaultShop: SupplierShopsItemModel) {
        originalShopList.clear()
        shopDataList.clear()
        // Without several shops or the permission, only defaultShop is listed and selected, and
        // the shop filter stays hidden.
        if (shopList.isNullOrEmpty() || shopList.size == 1 || !hasViewMultiShopPermission) {
            shopDataList.add(
                FilterBarItemModel(
                    name = defaultShop.name ?: "",
                    value = defaultShop.shop_id,
                    description = "",
                )
            )
            originalShopList.add(defaultShop)
            selectShop(0)
            isShowShopFilterButton.value = false
        } else {
            shopDataList.addAll(shopList.map {
                FilterBarItemModel(
                    name = it.name ?: "",
                    value = it.shop_id,
                    description = it.getShopAddress()
                )
            }.distinct())
            originalShopList.addAll(shopList)
            // The all-shops choice is offered only when every shop shares one timezone, so one set
            // of report times fits them all; otherwise the first shop is selected.
            if (shopList.isAllTheSameTimezone()) {
                canShowAll.value = true
                selectShop(-1)
            } else {
                canShowAll.value = false
                selectShop(0)
            }
            isShowShopFilterButton.value = true
        }

        // Refreshed here because the shop button's visibility has just changed and the overridden
        // update reads it.
        updateSelectedTimeTypeCycleTimeDescription()
    }

    fun setViewMultiShopPermission(hasPermission: Boolean) {
        hasViewMultiShopPermission = hasPermission
    }

    /**
     * The cycle-time text shows only while the shop filter is hidden and the range is not Custom.
     */
    override fun updateSelectedTimeTypeCycleTimeDescription() {
        isShowReportCycleTimeDescription.value =
            !isShowShopFilterButton.value && selectedTimeType.value != ReportFilterTimeType.Custom
        super.updateSelectedTimeTypeCycleTimeDescription()
    }
}
