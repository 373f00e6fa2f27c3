/*
 * Clears the other and amount texts and leaves the percent and calc result states unchanged.
 */
package checkout.ui.view

import androidx.compose.runtime.MutableState

class FieldResetter(
    private val otherInput: MutableState<String>,
    private val amountInput: MutableState<String>
) : () -> Unit {

    override fun invoke() {
        otherInput.value = ""
        amountInput.value = ""
    }
}
