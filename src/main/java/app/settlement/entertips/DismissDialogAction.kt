/*
 * A no-argument callback that clears the view model's shiftChanged flag.
 */
package app.settlement.entertips

import com.fensaren.talmero.settlement.view_model.EnterTipsViewModel

class DismissDialogAction(private val viewModel: EnterTipsViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.shiftChanged.value = false
    }
}
