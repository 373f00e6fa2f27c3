/*
 * Builds lazy-list rows for paged records like the all-tips list. The shown tip amount comes from
 * the view model's per-record edit state instead of the record itself. Row clicks forward the
 * record to onClick.
 */
package app.settlement.entertips

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.paging.compose.LazyPagingItems
import com.fensaren.data.change_schedule.model.RecordsModel
import com.fensaren.talmero.settlement.model.EditTipsModel
import com.fensaren.talmero.settlement.view_model.EnterTipsViewModel
import util.bool.orFalse

class UnEnteredTipsListBuilder (
    private val items: LazyPagingItems<RecordsModel>?,
    private val viewModel: EnterTipsViewModel,
    private val onClick: (RecordsModel) -> Unit) {
    fun defineItems(scope: LazyListScope) {
        // A null items adds no rows. A null entry at an index leaves that slot empty.
        items?.let {
            scope.items(items.itemCount) { index ->
                items[index]?.let { item ->
                    val state: MutableState<EditTipsModel?>? = viewModel.editTipsStates[item.checkout_record_id]
                    // The edit state's value is read inside the item's composition. A change to
                    // that state recomposes the row. Editability still follows only the record's
                    // settled flags.
                    showListItem(
                        name = item.payChannelInfo,
                        checkoutAmount = item.checkout_amount ?: 0,
                        checkoutAt = item.checkout_time ?: 0,
                        tipsAmount = state?.value?.amount,
                        entered = item.is_entered_tips.orFalse(),
                        editable = !item.tips_details?.is_settled.orFalse() && !item.is_settled.orFalse(),
                        tableName = item.table_num,
                        mealNumber =  item.meal_number
                    ) { onClick(item) }
                }
            }
        }
    }
}
