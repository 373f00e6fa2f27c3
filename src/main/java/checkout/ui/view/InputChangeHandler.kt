/*
 * Text field change callback that stores each new value in amountText unchanged.
 */
package checkout.ui.view

import androidx.compose.runtime.MutableState

internal class InputChangeHandler(private val amountText: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(newValue: String) {
        amountText.value = newValue
    }
}
