/*
 * Action that sets the shared sheet-visibility flag to false.
 */
package dalderia

import androidx.compose.runtime.MutableState

class DismissSheetLambda(private val showSheet: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSheet.value = false
    }

}
