/*
 * Collects a flow of nullable strings to keep the discount fields in step. In percent mode, a
 * non-null value recomputes the percent from the other input and asks the view model for the
 * percent discount. That discount is then shown in the amount field. In amount mode a non-null
 * value does nothing. The emitted string itself is never read and only decides which path runs.
 */
package checkout.ui.view

import androidx.compose.runtime.MutableState
import app.checkout.fee.FeeCalculator
import app.date.CurrencyFormatter
import com.fensaren.data.checkout.fee.model.CalcDiscountAmountResult
import com.fensaren.data.checkout.fee.model.getDiscount
import com.fensaren.zenritra.checkout.ui.view.DiscountType
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import kotlinx.coroutines.flow.FlowCollector
import java.math.BigDecimal

class DiscountInputCollector(
    private val model: CheckoutViewModel,
    private val discountType: MutableState<DiscountType>,
    private val otherInput: MutableState<String>,
    private val percentInput: MutableState<Double>,
    private val calcResult: MutableState<CalcDiscountAmountResult?>,
    private val amountInput: MutableState<String>
) : FlowCollector<String?> {

    override suspend fun emit(value: String?) {
        if (value != null) {
            if (getDiscountType(discountType) == DiscountType.Percent) {
                val decimalFactor = BigDecimal(1.0.toString())
                val otherValue = CurrencyFormatter.parseMoney(getAmountInput(otherInput))
                val inputBigDecimal = BigDecimal.valueOf(otherValue)
                // The parsed other text is divided by 1.0 through FeeCalculator.divide and stored
                // as the percent value.
                val percentValue = FeeCalculator.divide(inputBigDecimal, decimalFactor).toDouble()
                setPercentInput(percentInput, percentValue)
                // The percent is read back from its state before the call, so the request uses the
                // stored value.
                setCalcInput(calcResult, model.calcDiscountAmount("percent", getPercentInput(percentInput).toString()))
                val formattedAmount = CurrencyFormatter.formatMoney(
                    getCalcInput(calcResult).getDiscount(
                        model.isAaSplitEnabled(),
                        model.isRoundingApplied()
                    ), trimZero = true
                )
                setAmountInput(amountInput, formattedAmount)
                return
            } else {
                return
            }
        }
        // A null value resets every discount input
        setAmountInput(amountInput, "")
        setOtherInput(otherInput, "")
        setPercentInput(percentInput, 0.0)
        setCalcInput(calcResult, null)
    }
}
