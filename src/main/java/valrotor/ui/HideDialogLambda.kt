/*
 * Callback that sets the model's cancelOrderEnabledState back to false, nothing more.
 */
package valrotor.ui

import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel

class HideDialogLambda(
    private val model: TableDetailViewModel
) : () -> Unit {
    override fun invoke() {
        model.cancelOrderEnabledState.value = false
    }
}
