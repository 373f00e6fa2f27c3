/*
 * Tidies the amount text with normalizeDecimal, then recomputes the discount result in amount mode
 * from that text.
 */
package checkout.ui.view

import androidx.compose.runtime.MutableState
import app.common.util.DecimalInputFilter
import app.date.CurrencyFormatter
import com.fensaren.data.checkout.fee.model.CalcDiscountAmountResult
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel

class AmountRefresher(
    private val model: CheckoutViewModel,
    private val amountInput: MutableState<String>,
    private val calcResult: MutableState<CalcDiscountAmountResult?>
) : () -> Unit {
    override fun invoke() {
        setAmountInput(amountInput, DecimalInputFilter.normalizeDecimal(getReasonText(amountInput)))
        // The text is read again after the write above, so the calculation uses the normalized
        // value rather than the raw one.
        setCalcInput(calcResult, model.calcDiscountAmount("amount", CurrencyFormatter.parseMoney(getReasonText(amountInput)).toString()))
    }
}
