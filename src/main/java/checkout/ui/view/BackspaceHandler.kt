/*
 * Backspace key action. It drops the last character of the input text and sends the shorter text
 * to DiscountInputUpdater with an empty source, along with the percent, result and amount states.
 */
package checkout.ui.view

import androidx.compose.runtime.MutableState
import com.fensaren.data.checkout.fee.model.CalcDiscountAmountResult
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel

class BackspaceHandler(
    private val input: MutableState<String>,
    private val model: CheckoutViewModel,
    private val percentInput: MutableState<Double>,
    private val calcResult: MutableState<CalcDiscountAmountResult?>,
    private val amountInput: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // On empty text dropLast(1) yields an empty string, so pressing it on an empty field
        // passes an empty string again.
        DiscountInputUpdater.update(
            state = model,
            input = input,
            percentInput = percentInput,
            calcResult = calcResult,
            valueInput = amountInput,
            source = "",
            newValue = getAmountInput(input).dropLast(1)
        )
    }
}
