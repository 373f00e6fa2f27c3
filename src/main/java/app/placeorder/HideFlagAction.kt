/*
 * A callback that only sets the given visibility state to false.
 */
package app.placeorder

import androidx.compose.runtime.MutableState

class HideFlagAction(
    private val dialogVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        dialogVisible.value = false
    }
}
