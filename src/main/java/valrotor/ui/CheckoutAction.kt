/*
 * Handles a checkout tap. It checks pending new sub-orders, then the check_out permission, then
 * the view model's hasHisDishes. Depending on those, it opens the open-price dish confirmation,
 * navigates to checkout, calls setPrintAvailable(true), or shows the order detail.
 */
package valrotor.ui

import android.app.Activity
import com.fensaren.data.order.model.detail.PhoneSubOrderDetailModel
import com.fensaren.data.table.model.PhoneTableDetailModel
import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel
import navigation.checkout.CheckoutRouter
import order.OrderRouter

class CheckoutAction(
    private val model: PhoneTableDetailModel?,
    private val viewModel: TableDetailViewModel,
    private val activity: Activity,
) : () -> Unit {
    override fun invoke() {
        val newSubOrders: List<PhoneSubOrderDetailModel>? = model?.new_sub_orders
        // Checkout proceeds only for a non-null, empty list. A null model, null new_sub_orders or
        // any pending sub-order all set orderDetailVisibleState instead.
        if (newSubOrders?.isEmpty() == true) {
            val currentUser = viewModel.user
            val contain = currentUser?.permissions?.contains("check_out")

            if (contain == true) {
                if (viewModel.hasHisDishes) {
                    // A null table detail id is passed on as an empty string. The checkout branch
                    // applies the same fallback to the model id.
                    OrderRouter.openOpenPriceDishConfirm(viewModel.tableDetailState.value?.id ?: "")
                } else {
                    CheckoutRouter.navigateToCheckout(activity,model?.id ?: "")
                }

            } else {
                viewModel.setPrintAvailable(true)
            }
        } else {
            viewModel.orderDetailVisibleState.value = true
        }
    }

}
