package checkout.ui.page

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import kotlinx.coroutines.CoroutineScope
import com.fensaren.talmero.ui.view.showSheet
import kotlinx.coroutines.launch

class DiscountCheckAction(
    private val viewModel: CheckoutViewModel,
    private val discountScope: CoroutineScope,
    private val secondScope: CoroutineScope,
    private val discountSheetState: ModalBottomSheetState,
    private val secondSheetState: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        // A null user or null permissions count as lacking the discount permission, which shows the
        // no-permission notice instead of the discount sheet.
        if (viewModel.currentUser?.permissions?.contains("discount") == true) {
            viewModel.updateOrderDiscount()
            discountScope.launch { showSheet(discountSheetState) }
        } else {
            viewModel.tipsEnabled = true
        }
        // Runs on both branches, so the menu sheet always closes; the discount sheet opens only when
        // permitted.
        secondScope.launch { SecondSheetHideCoroutine(secondSheetState).invoke() }
    }
}
