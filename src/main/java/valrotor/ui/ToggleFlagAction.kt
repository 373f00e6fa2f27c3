/*
 * Flips printerAllowed on each call, so two calls restore its value.
 */
package valrotor.ui

import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel

class ToggleFlagAction(
    private val viewModel: TableDetailViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.printerAllowed = !viewModel.printerAllowed
    }
}
