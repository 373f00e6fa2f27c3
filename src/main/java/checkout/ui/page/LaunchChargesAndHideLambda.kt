package checkout.ui.page

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import com.fensaren.zenritra.checkout.model.SplitOrderType
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.zenritra.temporary_price.model.AdditionalCharges
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchChargesAndHideLambda(
    private val launcher: ManagedActivityResultLauncher<AdditionalCharges, AdditionalCharges>,
    private val model: CheckoutViewModel,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        // For seat splits the charges come from excludeTax(), copied into a new ArrayList;
        // otherwise the model's additionalCharges list is passed as is.
        launcher.launch(
            AdditionalCharges(
                if (model.splitOrderTypeState.value == SplitOrderType.seat) ArrayList(
                    model.excludeTax().daldeRiaList
                ) else model.additionalCharges
            )
        )
        // snapTo hides the sheet at once, with no animation, after the charges screen is
        // requested.
        scope.launch { state.snapTo(ModalBottomSheetValue.Hidden) }
    }
}
