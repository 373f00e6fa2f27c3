/*
 * Renders the add-tips bottom sheet with no channel, a zero amount and the model's computed pay
 * amount as the bill, hiding it in the given scope on either cancel or confirm.
 */
package checkout.ui.page

import android.app.Activity
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import settlement.view.AddTipsBottomSheet

class TipsSheetLambda(
    private val model: CheckoutViewModel,
    private val activity: Activity
) {
    @Composable
    fun drawTipsSheet(
        tipsState: ModalBottomSheetState, tipsScope: CoroutineScope
    ) {
        AddTipsBottomSheet(
            initTipsType = "Custsom",
            sheetState = tipsState,
            channel = null,
            amount = 0L,
            billAmount = model.calculatePayAmount(),
            cancel = {
                tipsScope.launch {
                    // hide runs in a launched coroutine, so isEcrEnabled becomes true without
                    // waiting for the sheet to close.
                    tipsState.hide()
                }
                model.isEcrEnabled = true
            },
            confirm = { paymentMethod, tipsTotal ->
                model.payWithTips(
                    activity, tipsAmount = tipsTotal
                )
                tipsScope.launch {
                    // Payment starts with the tip total first; the sheet then hides while loading
                    // is set to true.
                    tipsState.hide()
                }
                model.loading.value = true
            }
        )
    }
}
