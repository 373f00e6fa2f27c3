/*
 * Handles a string typed into the amount field. It appends the string to the amount text and asks
 * the view model for the discount in amount mode. If that discount differs, the text is replaced
 * with it. Both MutableStates are shared with the screen, so each write here shows up there.
 */
package checkout.ui.view

import androidx.compose.runtime.MutableState
import app.common.util.DecimalInputFilter
import app.date.CurrencyFormatter
import com.fensaren.data.checkout.fee.model.CalcDiscountAmountResult
import com.fensaren.data.checkout.fee.model.getDiscount
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel

class AmountInputHandler(
    private val model: CheckoutViewModel,
    private val amountInput: MutableState<String>,
    private val calcResult: MutableState<CalcDiscountAmountResult?>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        // The appended text is written back before parsing, so the parse below sees the new input.
        setAmountInput(amountInput, DecimalInputFilter.appendDecimalInput(getReasonText(amountInput), it))
        val currencyFormatter = CurrencyFormatter
        val inputAmount = currencyFormatter.parseMoney(getReasonText(amountInput))
        setCalcInput(calcResult, model.calcDiscountAmount("amount", inputAmount.toString()))
        // The discount the model allows for the entered amount
        val formattedAmount = CurrencyFormatter.parseMoney(
            CurrencyFormatter.formatMoney(
                getCalcInput(calcResult).getDiscount(
                        model.isAaSplitEnabled(),
                        model.isRoundingApplied()
                    ),
                trimZero = true
            )
        )
        // The field is rewritten only when the allowed discount differs from the entered amount,
        // so an accepted entry keeps the text as the user typed it.
        if (inputAmount != formattedAmount) {
            setAmountInput(amountInput, CurrencyFormatter.formatMoney(formattedAmount, trimZero = true))
        }
    }
}
