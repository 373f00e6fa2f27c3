/*
 * Closes the sheet by setting its shared open flag to false.
 */
package checkout.ui.view

import androidx.compose.runtime.MutableState

class SheetDismisser(private val sheetOpen: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        sheetOpen.value = false
    }
}
