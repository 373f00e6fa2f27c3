/*
 * Draws one row of the lazy seat payment list from the item at the given position, marking it
 * selected when its index equals the view model's selected tab; the scope and composer parameters
 * go unread.
 */
package com.fensaren.zenritra.checkout.ui.page

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import com.fensaren.zenritra.checkout.model.SplitOrderPayableListItemModel
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel

class ItemContentLambda(
    private val items: List<SplitOrderPayableListItemModel>,
    private val viewModel: CheckoutViewModel
): Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        item: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // Index must lie within items, which holds because the column's count comes from this same
        // list.
        val model = items[index]

        callSeatCheckoutSplitPayableListItemView(
            customerName = model.seatNumber,
            isPaid = model.isPaid,
            amount = model.amount,
            isSelected = viewModel.selectedTab.value == index,
            isSelectable = !model.isPaid,
            bgColor = when (model.isPaid) {
                // Paid rows get no background colour and cannot be selected; unpaid rows are
                // white.
                true -> null
                else -> Color.White
            },
            selectSeat = SelectSeatAction(model, viewModel, index)
        )
    }
}
