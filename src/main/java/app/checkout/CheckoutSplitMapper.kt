/*
 * Counts of an order's dishes that the split checkout compares its chosen quantities with.
 */
package app.checkout

import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel

object CheckoutSplitMapper {
    /**
     * Quantity of the normal dishes in the order's confirmed and unconfirmed sub-orders (the
     * dishes still to be paid); a dish without a quantity counts as 0.
     */
    fun countDishQuantity(order: PhoneParentOrderDetailModel): Int =
        order.sub_order_list
            ?.filter { it.status == "CONFIRMED" || it.status == "UNCONFIRMED" }
            ?.sumOf { subOrder ->
                subOrder.dishes_item_info?.items?.filter { it.status == "normal" }?.sumOf { it.quantity ?: 0 } ?: 0
            } ?: 0
}
