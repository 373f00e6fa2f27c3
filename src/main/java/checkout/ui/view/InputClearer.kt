/*
 * Empties the amount text and touches no other state.
 */
package checkout.ui.view

import androidx.compose.runtime.MutableState

class InputClearer(private val amountInput: MutableState<String>) : () -> Unit {

    override fun invoke() {
        amountInput.value = ""
    }
}
