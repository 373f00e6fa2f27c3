package app.settlement.entertips

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.items
import com.fensaren.data.change_schedule.model.RecordsModel
import com.fensaren.talmero.settlement.model.EditTipsModel
import com.fensaren.talmero.settlement.view_model.EnterTipsViewModel
import util.bool.orFalse

class UnEnteredTipsListBuilder (
    private val items: LazyPagingItems<RecordsModel>?,
    private val viewModel: EnterTipsViewModel,
    private val onClick: (RecordsModel) -> Unit) {
    fun defineItems(scope: LazyListScope) {
        // A null paging source adds no rows, and null placeholder items render nothing.
        items?.let {
            scope.items(items) { item ->
                item?.let {
                    // Edits that are not yet saved are keyed by checkout_record_id. With no entry,
                    // the shown tip amount is null, and the record's tips_details amount is not
                    // used.
                    val state: MutableState<EditTipsModel>? = viewModel.editTipsMap[item.checkout_record_id]
                    // The flags match AllTipsListBuilder, and only the source of the tip amount
                    // differs.
                    showListItemDelegate(
                        payChannelInfo = item.payChannelInfo,
                        amount = item.checkout_amount ?: 0,
                        checkoutTime = item.checkout_time ?: 0,
                        tipsAmount = state?.value?.amount,
                        isEditable = item.is_entered_tips.orFalse(),
                        isPaymentTipsEntry = !item.tips_details?.is_settled.orFalse() && !item.is_settled.orFalse(),
                        tableNumber = item.table_num,
                        cashNumber =  item.meal_number
                    ) { onClick(item) }
                }
            }
        }
    }
}
