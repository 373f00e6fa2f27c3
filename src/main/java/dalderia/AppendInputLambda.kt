/*
 * Key handler: each call passes the current amount text and the key to appendDecimalInput and
 * stores what it returns.
 */
package dalderia

import androidx.compose.runtime.MutableState
import app.common.util.DecimalInputFilter

class AppendInputLambda(
    private val amount: MutableState<String>,
) : (String) -> Unit {

    override fun invoke(key: String) {
        amount.value = DecimalInputFilter.appendDecimalInput(amount.value, key)
    }

}
