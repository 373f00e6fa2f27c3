/*
 * Holds the state of a filter panel: whether it is open, an observable list of filter groups, and
 * the apply callback. open must run first, because it fills the list and stores the callback.
 * After that, applyFilter hands the live list to the callback.
 */
package talmero.order.filter

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.fensaren.talmero.order.model.FilterGroupModel

abstract class FilterSelectionState {
    private val openState = mutableStateOf(false)
    private val filterGroups = mutableStateListOf<FilterGroupModel>()
    private var onApply: ((SnapshotStateList<FilterGroupModel>) -> Unit)? = null

    fun applyFilter() {
        onApply?.invoke(filterGroups)
    }

    fun getFilterGroups(): SnapshotStateList<FilterGroupModel> {
        return filterGroups
    }

    fun isOpen(): Boolean = openState.value

    fun close() {
        openState.value = false
    }

    // Re-adds the same groups so observers of the list see changes made inside them
    fun refreshGroups() {
        // The list is copied first because clear would otherwise drop the groups before they could
        // be re-added.
        val filters = filterGroups.toList()
        filterGroups.clear()
        filterGroups.addAll(filters)
    }

    /**
     * Conditions are changed inside the groups and not in the list itself, so refreshGroups is
     * needed for observers to notice.
     */
    fun resetToDefault() {
        filterGroups.forEach { group ->
            group.conditionList.forEach { condition ->
                condition.isSelected = condition.isDefault
            }
        }
        refreshGroups()
    }

    fun open(
        groupList: List<FilterGroupModel>,
        applyOnClick: (SnapshotStateList<FilterGroupModel>) -> Unit
    ) {
        // The list stores the same group objects the caller passed in, so later resets change the
        // caller's models. The callback stays set after close.
        openState.value = true
        filterGroups.clear()
        filterGroups.addAll(groupList)
        onApply = applyOnClick
    }
}
