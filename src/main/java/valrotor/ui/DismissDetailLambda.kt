/*
 * Callback that only turns printing off in the table detail view model.
 */
package valrotor.ui

import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel

class DismissDetailLambda(
    private val model: TableDetailViewModel
) : () -> Unit {
    override fun invoke() {
        model.setPrinterAllowed(false)
    }
}
