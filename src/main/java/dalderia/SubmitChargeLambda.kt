/*
 * Validates the entered charge and then either submits it or shows a tip. The amount text is
 * parsed first. A positive amount with a non-blank reason hides the sheet and passes the view
 * model's reason, the typed reason, the replenish date and the amount to saveCharge.
 */
package dalderia

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import app.date.CurrencyFormatter
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.zenritra.R
import com.fensaren.zenritra.temporary_price.view_model.DaldeRiaViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SubmitChargeLambda(
    private val coroutineScope: CoroutineScope,
    private val viewModel: DaldeRiaViewModel,
    private val amount: MutableState<String>,
    private val reason: MutableState<String>,
    private val sheetState: ModalBottomSheetState,
    private val replenishDate: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        val amountValue = CurrencyFormatter.parseAmount(amount.value)
        if (amountValue > 0 && !reason.value.isBlank()) {
            // The hide is launched without waiting, so saveCharge runs while the sheet may still
            // be animating.
            coroutineScope.launch { sheetState.hide() }
            viewModel.saveCharge(viewModel.reason, reason.value, replenishDate.value, amountValue)
        } else {
            // The amount is checked first. An amount of 0 with an empty reason shows the amount
            // tip, while 12.5 with a reason of only spaces shows the reason tip.
            ToastUtils.t(
                if (amountValue <= 0)
                    R.string.temporary_charge_input_amount_tip
                else
                    R.string.temporary_charge_reason_tip
            )
        }
    }

}
