/*
 * Checks the discount entered in the sheet and hands it to onApply as amount, reason, note, rate
 * and calc result. A non-positive amount is passed on as a zero discount. Otherwise the reason
 * must not be blank and the amount must not exceed maxAmount. Before the call, the shared calc
 * result is updated in place with the discount type and rate.
 */
package checkout.ui.view

import androidx.compose.runtime.MutableState
import app.checkout.fee.FeeCalculator
import app.date.CurrencyFormatter
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.data.checkout.fee.model.CalcDiscountAmountResult
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.ui.view.DiscountType
import java.math.BigDecimal

class DiscountApplier(
    private val onApply: (Long, String, String, Double, CalcDiscountAmountResult?) -> Unit,
    private val maxAmount: Long,
    private val amountInput: MutableState<String>,
    private val reason: MutableState<String>,
    private val note: MutableState<String>,
    private val calcResult: MutableState<CalcDiscountAmountResult?>,
    private val discountType: MutableState<DiscountType>,
    private val percentInput: MutableState<String>
) : () -> Unit {

    override fun invoke() {
        val enteredAmount = CurrencyFormatter.parseMoney(getReasonText(amountInput))
        val percentValue: Double
        // Zero or negative amounts skip the reason and limit checks and pass 0, rate 0.0 and no
        // calc result.
        if (enteredAmount <= 0) {
            onApply(0L, getStateInput(reason), getAmountText(note), 0.0, null)
            return
        }
        // A discount needs a reason
        if (getStateInput(reason).isBlank()) {
            ToastUtils.t(R.string.checkout_discount_reason_tips)
            return
        }
        // An amount above maxAmount matches no branch, so onApply is not called and nothing is
        // changed.
        if (enteredAmount <= maxAmount) {
            val calcResultValue = getCalcInput(calcResult)
            if (calcResultValue != null) {
                calcResultValue.discountType = if (getDiscountType(discountType) == DiscountType.Percent) "percent" else "amount"
            }
            if (getDiscountType(discountType) == DiscountType.Percent) {
                // In percent mode the rate is the parsed percent text divided by 100 through
                // FeeCalculator.divide; for example, a parsed 15 is divided as 15 / 100. Amount
                // mode uses 0.0.
                percentValue = FeeCalculator.divide(
                    BigDecimal.valueOf(
                        CurrencyFormatter.parseMoney(getAmountInput(percentInput))
                    ),
                    BigDecimal(100.0.toString())
                ).toDouble()
            } else {
                percentValue = 0.0
            }
            val calcResultValue2 = getCalcInput(calcResult)
            if (calcResultValue2 != null) {
                calcResultValue2.discountRate = percentValue
            }
            // Both branches pass the entered amount, and only percent mode passes the computed
            // rate.
            if (getDiscountType(discountType) == DiscountType.Amount) {
                val stateInput = getStateInput(reason)
                val noteText = getAmountText(note)
                val calcResultValue3 = getCalcInput(calcResult)
                onApply(enteredAmount, stateInput, noteText, 0.0, calcResultValue3)
                return
            } else {
                val stateInput2 = getStateInput(reason)
                val noteText2 = getAmountText(note)
                val calcResultValue4 = getCalcInput(calcResult)
                onApply(enteredAmount, stateInput2, noteText2, percentValue, calcResultValue4)
                return
            }
        }
    }
}
