/*
 * Action that replaces the shared amount text with normalizeDecimal's result for its current
 * value.
 */
package dalderia

import androidx.compose.runtime.MutableState
import app.common.util.DecimalInputFilter

class DeleteLastInputLambda(
    private val amount: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        amount.value = DecimalInputFilter.normalizeDecimal(amount.value)
    }

}
