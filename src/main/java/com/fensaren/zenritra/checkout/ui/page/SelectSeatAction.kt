/*
 * Selection callback for one seat row that may set the view model's selected tab to the row index.
 */
package com.fensaren.zenritra.checkout.ui.page

import com.fensaren.zenritra.checkout.model.SplitOrderPayableListItemModel
import com.fensaren.zenritra.checkout.model.SplitOrderType
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel

class SelectSeatAction(
    private val model: SplitOrderPayableListItemModel,
    private val viewModel: CheckoutViewModel,
    private val index: Int
): Function0<Unit> {
    override fun invoke() {
        // Unpaid rows always select. A paid row selects only if the split type is seat or
        // isSeatSplitCheckout is true. For example, a paid row under AA with isSeatSplitCheckout
        // false is ignored.
        if((model.isPaid && viewModel.splitOrderTypeState.value == SplitOrderType.seat) || (model.isPaid && viewModel.isSeatSplitCheckout) || !model.isPaid ) {
            viewModel.selectTab(index)
        }
    }
}
