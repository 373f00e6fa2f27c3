/*
 * Callable that chooses a dish action from the current user's permissions. A permitted user
 * switches the shared operation state to returning food. Anyone else sets the view model's
 * print-available flag instead.
 */
package valrotor.ui

import androidx.compose.runtime.MutableState
import com.fensaren.phone_table.table_detail.ui.page.DishesOperation
import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel

class CheckCancelPermission(
    private val model: TableDetailViewModel,
    private val operation: MutableState<DishesOperation>
) : () -> Unit {
    override fun invoke() {
        val user = model.getUser()
        // Only users holding the cancel_product permission may return dishes
        val hasPermission = user != null && user.permissions?.contains("cancel_product") == true
        if (hasPermission) {
            operation.writeOperation(DishesOperation.ReturnFood)
        } else {
            model.setPrintAvailable(true)
        }
    }
}
