/*
 * Callback that hides the refund dialog by setting its view-model visibility to false.
 */
package app.order.parentdetail

import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel

internal class CloseSheetAction(
    private val model: ParentOrderDetailViewModel,
): () -> Unit {
    override fun invoke() {
        model.setRefundDialogVisible(false)
    }
}
