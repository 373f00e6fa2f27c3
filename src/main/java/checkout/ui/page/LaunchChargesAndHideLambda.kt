package checkout.ui.page

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material.ModalBottomSheetState
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.zenritra.temporary_price.model.AdditionalCharges
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchChargesAndHideLambda(
    private val launcher: ManagedActivityResultLauncher<AdditionalCharges, AdditionalCharges?>,
    private val model: CheckoutViewModel,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        // The charges screen starts from the order's temporary charges.
        launcher.launch(AdditionalCharges(model.additionalCharges.toList()))
        // The sheet hides after the charges screen is requested.
        scope.launch { state.hide() }
    }
}
