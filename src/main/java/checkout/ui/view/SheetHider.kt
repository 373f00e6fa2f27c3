/*
 * Sets the sheet's shared open flag to false each time it is invoked.
 */
package checkout.ui.view

import androidx.compose.runtime.MutableState

class SheetHider(
    private val sheetOpen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        sheetOpen.value = false
    }
}
