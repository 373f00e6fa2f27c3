/*
 * Click handler that hides the software keyboard, marks the order model as submitting, sets the
 * sheet type to TableQRCode and opens the bottom sheet.
 */
package app.placeorder.page

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.fensaren.talmero.ui.view.hideSheet
import com.fensaren.phone_order.place_order.view_model.PlaceOrderViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class KeyboardHideAndTableQrAction(
    private val keyboardController: SoftwareKeyboardController?,
    private val model: PlaceOrderViewModel,
    private val scope: CoroutineScope,
    private val sheetType: MutableState<SheetType>,
    private val state: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        // A null controller skips only this step.
        keyboardController?.hide()
        // Submitting and the new sheet type are both set before the show coroutine is launched.
        model.setSubmitting(true)
        sheetType.setType(SheetType.TableQRCode)
        // show suspends through its animation, so it runs in the scope rather than blocking
        // invoke.
        scope.launch { state.show() }
    }
}
