/*
 * A zero-argument callback that sets the view model's s() value to false, leaving r() unchanged.
 */
package garvevex.ui.page

import com.fensaren.phone_order.garvevex.view_model.HistoryOnlineOrderDetailViewModel

class ResetSecondFlagAction(private val viewModel: HistoryOnlineOrderDetailViewModel) : Function0<Unit> {

    override fun invoke() {
        viewModel.s().value = false
    }
}
