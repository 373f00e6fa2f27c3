/*
 * Clears the view model's refundPaxEnabled flag and nothing else; no sheet state changes here.
 */
package app.order.parentdetail

import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel

class HideSheetAction(private val viewModel: ParentOrderDetailViewModel) {
    fun hideSheet() {
        viewModel.refundPaxEnabled.value = false
    }
}
