package app.order.parentdetail

import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel
import util.bool.orFalse

/**
 * A null flag counts as false, so the first toggle sets it to true.
 */
class ToggleFlagAction(
    private val model: ParentOrderDetailViewModel,
) : (Boolean) -> Unit {
    // The passed value is ignored; the current flag is inverted instead.
    override fun invoke(enable: Boolean) { model.setupSelectRefundInventory(!model.selectRefundInventory.value.orFalse()) }
}
