/*
 * Has the same body as ModelSheetAwaitLambda: a null bottom sheet state from the view model skips
 * showSheet entirely.
 */
package com.fensaren.zenritra.checkout.ui.page

import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.talmero.ui.view.showSheet

internal suspend fun ModelSheetAwaitFallbackLambda(model: CheckoutViewModel) {
    model.getBottomSheetState()?.let { showSheet(it) }
}
