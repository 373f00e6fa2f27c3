/*
 * Renders one row of a split-order payable list. It casts the item at the given index to
 * SplitOrderPayableListItemModel, and the cast fails for items of any other type. It compares the
 * index with the view model's current page to flag the row. It then passes a click handler that
 * calls selectSeat with that same index.
 */
package com.fensaren.zenritra.checkout.ui.page

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.fensaren.zenritra.checkout.model.SplitOrderPayableListItemModel
import com.fensaren.zenritra.checkout.model.SplitOrderType
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel

// Lambda for itemContent of itemsIndexed
class ItemsIndexedContentLambda(
    private val items: List<Any?>,
    private val viewModel: CheckoutViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val model = items[index] as SplitOrderPayableListItemModel
        val seatNumber = model.seatNumber
        val paid = model.isPaid
        val amount = model.amount
        val currentPage = viewModel.currentPageState.value

        // A row is flagged when its index equals the current page value; for example, page 2 flags
        // the third row.
        val hasError = currentPage == index
        val isSelectable = !model.isPaid
        // Paid rows are not selectable and pass a null text color, while unpaid rows use white.
        val textColor = if (model.isPaid) null else Color.White
        showSeatCheckoutSplitPayableListItem(
            seatNumber,
            paid,
            amount,
            hasError,
            isSelectable,
            textColor
        ) {
            // Unpaid rows always select on click; a paid row selects only when the split type is
            // seat or isSeatSplitBySeat() returns true.
            if (model.isPaid && viewModel.splitOrderType.value == SplitOrderType.seat
                || model.isPaid && viewModel.isSeatSplitBySeat()
                || !model.isPaid
            ) {
                viewModel.selectSeat(index)
            }
        }
    }
}
