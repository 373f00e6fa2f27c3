/*
 * A callable that writes false into viewModel.O()'s holder, reversing the true that
 * CancelButtonContent sets.
 */
package garvevex.ui.page

import com.fensaren.phone_order.garvevex.view_model.HistoryOnlineOrderDetailViewModel

class HideDialogAction(private val model: HistoryOnlineOrderDetailViewModel) : () -> Unit {
    override fun invoke() {
        model.O().value = false
    }
}
