/*
 * Holds Compose state for the table page filter bar: a fixed status list, a replaceable group
 * list, and for each an open flag and a selected index. Selecting an index also sets the matching
 * query string, status or groupId. Opening one dropdown always closes the other.
 */
package com.fensaren.phone_table.table.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.blankj.utilcode.util.StringUtils
import com.fensaren.phone_table.R

class TablePageFilterBarStateModel {
    /**
     * 正在查询的桌态
     */
    var status: String = ""
    /**
     * 正在查询的分组ID
     */
    var groupId: String = ""

    var statusDataList: SnapshotStateList<FilterBarItemModel> = mutableStateListOf()
    /**
     * 是否显示桌态下拉列表
     */
    var isDropdownStatusList: MutableState<Boolean> = mutableStateOf(false)

    /**
     * -1 means no status is selected. selectedStatus and getSelectedStatusItem both treat it that
     * way.
     */
    var selectedStatusIndex = -1

    var groupDataList: SnapshotStateList<FilterBarItemModel> = mutableStateListOf()
    /**
     * 是否显示分类下拉列表
     */
    var isDropdownGroupList: MutableState<Boolean> = mutableStateOf(false)

    /**
     * 已选中分组项的索引
     */
    var selectedGroupIndex = -1

    /**
     * The list order sets the indexes. For example, selectedStatus(2) sets status to "to_pay".
     */
    init {
        statusDataList.add(
            FilterBarItemModel(
                StringUtils.getString(R.string.table_available), "empty"
            )
        )
        statusDataList.add(
            FilterBarItemModel(
                StringUtils.getString(R.string.table_to_confirm), "to_confirm"
            )
        )
        statusDataList.add(
            FilterBarItemModel(
                StringUtils.getString(R.string.table_unpaid), "to_pay"
            )
        )
    }

    fun setGroupDataList(dataList: List<FilterBarItemModel>) {
        // An empty list is ignored, so the groups already loaded stay in place.
        if (dataList.isNotEmpty()) {
            groupDataList.clear()
            groupDataList.addAll(dataList)
        }
    }
    fun selectedStatus(selectedIndex: Int) {
        selectedStatusIndex = selectedIndex
        status = if (selectedStatusIndex > -1) {
            // Every status value added in init is a String, so this cast matches the fixed list.
            statusDataList[selectedStatusIndex].value as String
        } else {
            ""
        }
    }
    fun selectedGroup(selectedIndex: Int) {
        selectedGroupIndex = selectedIndex
        groupId = if (selectedGroupIndex > -1) {
            // A null or non-String group value gives an empty groupId, the same result as having
            // no selection.
            groupDataList[selectedIndex].value as? String ?: ""
        } else {
            ""
        }
    }

    fun dropDownGroup(state: Boolean) {
        isDropdownGroupList.value = state
        // Closing the status list here keeps at most one dropdown open at a time.
        isDropdownStatusList.value = false
    }
    fun dropDownStatus(state: Boolean) {
        isDropdownStatusList.value = state
        isDropdownGroupList.value = false
    }

    /**
     * 已选中的桌态项
     */
    fun getSelectedStatusItem(): FilterBarItemModel? {
        // getOrNull returns null for -1 or any out-of-range index instead of throwing.
        return statusDataList.getOrNull(selectedStatusIndex)
    }
    fun getSelectedGroupItem(): FilterBarItemModel? {
        return groupDataList.getOrNull(selectedGroupIndex)
    }
}
