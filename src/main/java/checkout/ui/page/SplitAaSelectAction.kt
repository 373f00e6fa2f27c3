/*
 * Callback for choosing the AA split type. If AA is not already current, it switches only when
 * isSplitTypeMatching allows it and otherwise shows a short toast. The sheet is hidden in every
 * case.
 */
package checkout.ui.page

import androidx.compose.material.ModalBottomSheetState
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.model.SplitOrderType
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SplitAaSelectAction(
    private val viewModel: CheckoutViewModel,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        // Picking the type already in effect skips both the switch and the toast, but still
        // reaches the hide below.
        if (viewModel.splitOrderTypeState.value != SplitOrderType.AA) {
            if (viewModel.isSplitTypeMatching(SplitOrderType.AA)) {
                viewModel.switchSplitOrderType(SplitOrderType.AA)
            } else {
                ToastUtils.showShort(R.string.seat_order_has_paid_can_not_change_split_type)
            }

        }
        scope.launch {
            SplitAaSheetHideCoroutine(sheetState).invoke()
        }
    }
}
