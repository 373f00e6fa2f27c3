/*
 * Callback that starts the activity-result launcher with the current order's id, or flags
 * checkingState when packageFeeAmount is not zero. Either way, it then hides the sheet.
 */
package checkout.ui.page

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material.ModalBottomSheetState
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.zenritra.split_order.model.SplitOrderResultModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ParentOrderLaunchAction(
    private val viewModel: CheckoutViewModel,
    private val launcher: ManagedActivityResultLauncher<String, SplitOrderResultModel?>,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        // Only an exact zero launches; any other value, including a negative one, sets
        // checkingState to true and never starts the launcher.
        if (viewModel.packageFeeAmount.value == 0L) {
            launcher.launch(viewModel.orderDetail?.id ?: "")
        } else {
            viewModel.checkingState.value = true
        }
        scope.launch { ResultSheetHideCoroutine(sheetState).invoke() }
    }
}
