/*
 * Callable for a dish price edit that stores the new open price on the view model, then hides the
 * bottom sheet asynchronously.
 */
package valrotor.ui

import androidx.compose.material.ModalBottomSheetState
import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DishChangedHandler(
    private val model: TableDetailViewModel,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState
) : (String, Long?, Number?) -> Unit {
    override fun invoke(dishId: String, price: Long?, openPrice: Number?) {
        // Any Number is widened to Double, so an Int 12 becomes 12.0, and null stays null.
        model.updateDishesOpenPrice(dishId, price, openPrice?.toDouble())
        scope.launch { HideSheetAfterDishChangedCoroutine(state).invoke() }
    }
}
