/*
 * Action that empties the shared amount text on each call.
 */
package dalderia

import androidx.compose.runtime.MutableState

class ClearInputLambda(
    private val amount: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        amount.value = ""
    }

}
