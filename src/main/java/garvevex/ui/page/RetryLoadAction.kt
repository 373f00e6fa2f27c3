/*
 * A callable that forwards every invocation to viewModel.T(), with no arguments and no checks.
 */
package garvevex.ui.page

import com.fensaren.phone_order.garvevex.view_model.HistoryOnlineOrderDetailViewModel

class RetryLoadAction(private val model: HistoryOnlineOrderDetailViewModel) : () -> Unit {
    override fun invoke() {
        model.T()
    }
}
