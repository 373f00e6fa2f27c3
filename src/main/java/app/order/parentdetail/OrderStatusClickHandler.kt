/*
 * A click action that opens a sub-order's detail page and passes along the parent order's status.
 */
package app.order.parentdetail

import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel
import com.fensaren.data.order.model.detail.PhoneSubOrderDetailModel
import order.OrderRouter

class OrderStatusClickHandler(
    private val subOrder: PhoneSubOrderDetailModel,
    private val parent: PhoneParentOrderDetailModel
) : () -> Unit {
    override fun invoke() {
        // A missing sub-order id is sent as an empty string, not skipped.
        OrderRouter.openSubOrderDetail(
            subOrderId = subOrder.id ?: "",
            parentOrderStatus = parent.status
        )
    }
}
