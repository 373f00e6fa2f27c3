/*
 * Passes the view model's bottom sheet state to showSheet, doing nothing when that state is null.
 */
package com.fensaren.zenritra.checkout.ui.page

import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.talmero.ui.view.showSheet

internal suspend fun ModelSheetAwaitLambda(model: CheckoutViewModel) {
    model.getBottomSheetState()?.let { showSheet(it) }
}
