/*
 * Gives a no-argument callback that resets the view model's split order type to none.
 */
package com.fensaren.zenritra.checkout.ui.page

import com.fensaren.zenritra.checkout.model.SplitOrderType
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel

class ClearSplitOrderType(
    private val viewModel: CheckoutViewModel
): Function0<Unit> {
    override fun invoke() {
        viewModel.switchSplitOrderType(SplitOrderType.none)
    }
}
