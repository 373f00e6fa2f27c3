/*
 * Handles a dish tap on a parent order by opening the open-price edit sheet, only for qualifying
 * dishes; any other tap does nothing. The screen that creates it shares the sheet type state and
 * sheet state.
 */
package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel
import com.fensaren.talmero.order.view.OrderSheetType
import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DishItemClickHandler(
    private val model: PhoneParentOrderDetailModel,
    private val viewModel: ParentOrderDetailViewModel,
    private val scope: CoroutineScope,
    private val sheetType: MutableState<OrderSheetType>,
    private val sheetState: ModalBottomSheetState
) : (DishItem) -> Unit {
    override fun invoke(dish: DishItem) {
        handleOpenPriceDish(dish)
    }

    /**
     * All four checks must pass: the order is unpaid and paid offline, and the dish is normal and
     * open-price. A null payment or open-price flag fails the check.
     */
    fun handleOpenPriceDish(dishItem: DishItem) {
        if (model.status == "UNPAID" &&
            dishItem.status == "normal" &&
            model.payment?.payment_method == "offline" &&
            dishItem.is_open_price == true
        ) {
            // The dish is stored before the sheet type changes and the sheet opens.
            viewModel.selectedDish = dishItem
            sheetType.value = OrderSheetType.OpenPriceModify
            // Launched in the given scope, so the tap returns at once.
            scope.launch { CheckoutScaffold.show(sheetState) }
        }
    }

}
