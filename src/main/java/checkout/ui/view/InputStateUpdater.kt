/*
 * Text field change callback that writes each new reason text into the shared state unchanged.
 */
package checkout.ui.view

import androidx.compose.runtime.MutableState

internal class InputStateUpdater(private val reasonText: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(newReasonText: String) {
        reasonText.value = newReasonText
    }
}
