/*
 * Builds the callback for an open-price dish edit: it writes the serving count and unit price to
 * the view model, then launches hiding the bottom sheet.
 */
package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Any Number price is passed on as a Double, and a null price stays null.
 */
fun DishSelectedLambda(
    model: ParentOrderDetailViewModel,
    scope: CoroutineScope,
    state: ModalBottomSheetState,
): (String, Long?, Number?) -> Unit = { dishId: String, servingCount: Long?, servingUnitPrice: Number? ->
    model.updateDishesOpenPrice(
        orderDishId = dishId,
        servingCount = servingCount,
        servingUnitPrice = servingUnitPrice?.toDouble(),
    )
    scope.launch {
        state.hide()
    }
}
