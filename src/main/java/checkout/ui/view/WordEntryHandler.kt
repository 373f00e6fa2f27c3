/*
 * Key entry action. It appends the entered word to the input text and passes the result to
 * DiscountInputUpdater, along with the percent, result and amount states. Unlike the backspace
 * action, it passes the word itself as the source instead of an empty string.
 */
package checkout.ui.view

import androidx.compose.runtime.MutableState
import com.fensaren.data.checkout.fee.model.CalcDiscountAmountResult
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel

class WordEntryHandler(
    private val input: MutableState<String>,
    private val model: CheckoutViewModel,
    private val percentInput: MutableState<Double>,
    private val calcResult: MutableState<CalcDiscountAmountResult?>,
    private val amountInput: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(word: String) {
        DiscountInputUpdater.update(
            state = model,
            input = input,
            percentInput = percentInput,
            calcResult = calcResult,
            valueInput = amountInput,
            source = word,
            newValue = getAmountInput(input) + word
        )
    }
}
