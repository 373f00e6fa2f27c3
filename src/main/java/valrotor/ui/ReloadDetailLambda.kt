/*
 * Callback that only calls urge() on the table detail view model.
 */
package valrotor.ui

import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel

class ReloadDetailLambda(
    private val model: TableDetailViewModel
) : () -> Unit {
    override fun invoke() {
        model.urge()
    }
}
