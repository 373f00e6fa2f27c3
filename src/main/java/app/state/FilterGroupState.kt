/*
 * Holds Compose state for a filter panel: its visibility, the filter groups being shown, and the
 * callback that receives them on apply. show loads the groups and stores the callback; hide only
 * clears visibility and keeps both.
 */
package app.state

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.fensaren.talmero.order.model.FilterGroupModel

abstract class FilterGroupState {
    val visible = mutableStateOf(false)
    val groups = mutableStateListOf<FilterGroupModel>()
    private var onApply: ((List<FilterGroupModel>) -> Unit)? = null

    val isVisible: Boolean
        get() = visible.value

    fun show(groupList: List<FilterGroupModel>, applyOnClick: (List<FilterGroupModel>) -> Unit) {
        visible.value = true
        groups.clear()
        groups.addAll(groupList)
        onApply = applyOnClick
    }

    fun hide() {
        visible.value = false
    }

    fun applySelection() {
        // Passes the live state list itself, not a copy, and does nothing until show has run.
        onApply?.invoke(groups)
    }

    fun resetSelections() {
        groups.forEach { group ->
            group.conditionList.forEach { condition ->
                condition.isSelected = condition.isDefault
            }
        }
        refreshGroups()
    }

    // trigger recomposition
    fun refreshGroups() {
        // Changing condition flags inside the items is not a change to the list; clearing and
        // re-adding the same items writes to the list, so its readers update.
        val temp = groups.toList()
        groups.clear()
        groups.addAll(temp)
    }
}
