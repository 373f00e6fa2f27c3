/*
 * Adds one lazy-list row per paged record by passing that record's fields to showListItem and
 * forwarding a row click to onClick with the same record. Null checkout amount and time are shown
 * as 0.
 */
package app.settlement.entertips

import androidx.compose.foundation.lazy.LazyListScope
import androidx.paging.compose.LazyPagingItems
import com.fensaren.data.change_schedule.model.RecordsModel
import util.bool.orFalse

class AllTipsListBuilder(
    private val items: LazyPagingItems<RecordsModel>?,
    private val onClick: (RecordsModel) -> Unit
) {
    fun defineItems(scope: LazyListScope) {
        // A null items adds no rows. A row is editable only when both the tips detail's settled
        // flag and the record's settled flag are false after orFalse.
        items?.let {
            // A null entry at an index, such as a paging placeholder, leaves that slot empty.
            scope.items(items.itemCount) { index ->
                items[index]?.let { item ->
                    showListItem(
                        name = item.payChannelInfo,
                        checkoutAmount = item.checkout_amount ?: 0,
                        checkoutAt = item.checkout_time ?: 0,
                        tipsAmount = item.tips_details?.amount,
                        entered = item.is_entered_tips.orFalse(),
                        editable = !item.tips_details?.is_settled.orFalse() && !item.is_settled.orFalse(),
                        tableName = item.table_num,
                        mealNumber = item.meal_number
                    ) {
                        onClick(item)
                    }
                }
            }
        }
    }
}
