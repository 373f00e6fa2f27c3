/*
 * A zero-argument callback that sets the view model's r() value to false.
 */
package garvevex.ui.page

import com.fensaren.phone_order.garvevex.view_model.HistoryOnlineOrderDetailViewModel

class ResetFirstFlagAction(private val viewModel: HistoryOnlineOrderDetailViewModel) : Function0<Unit> {

    override fun invoke() {
        viewModel.r().value = false
    }
}
