/*
 * Decides what a checkout tap does. It opens the cancel dialog when sub-orders block checkout.
 * When the user holds check_out, it routes to open-price dish confirmation or straight to
 * checkout. Otherwise it raises the no-permission flag.
 */
package app.order.parentdetail

import android.app.Activity
import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel
import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel
import navigation.checkout.CheckoutRouter
import order.OrderRouter

class CheckoutClick(
    private val viewModel: ParentOrderDetailViewModel,
    private val model: PhoneParentOrderDetailModel,
    private val activity: Activity,
) : () -> Unit {
    override operator fun invoke() {
        // Branches are checked in order, so the sub-order check runs before the permission check.
        when {
            // Unless the shop is pay-first, a missing sub-order list or any unconfirmed sub-order blocks checkout.
            viewModel.shopSetting.value?.setting?.service_method != "pay_first_eat_later"
                    && model.sub_order_list?.all {
                // For example, a null list makes the safe call yield null, which is not true, so
                // the dialog opens. An empty list yields true and passes.
                it.status != "UNCONFIRMED"
            } != true -> viewModel.setCancelDialogVisible(true)

            viewModel.currentUser?.permissions?.contains("check_out") == true -> when {
                viewModel.hasOpenPriceDishes -> OrderRouter.openOpenPriceDishConfirm(
                    model.id.orEmpty()
                )

                else -> CheckoutRouter.navigateToCheckout(activity, model.id.orEmpty())
            }

            else -> viewModel.setNoPermissionVisible(true)
        }
    }
}
