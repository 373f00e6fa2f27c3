/*
 * Shows unpaid sub-orders as dish lists placed straight into one lazy item, with no container,
 * each with isSeatOrder false. A tap on a dish can open the open-price modify sheet, and a tap on
 * the status opens the sub-order's detail page with the parent's status. The dish handler writes
 * the view model's selectedDish and the sheetType state before it shows the sheet, so both are set
 * when the sheet appears.
 */
package app.order.parentdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import app.orderdetail.view.OrderDetailDishesList
import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel
import com.fensaren.data.order.model.detail.PhoneSubOrderDetailModel
import com.fensaren.talmero.order.view.OrderSheetType
import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import order.OrderRouter
import order.label.originLabel

@Suppress("FunctionName")
internal class UnpaidSubOrdersItems(
    private val subOrders: List<PhoneSubOrderDetailModel>,
    private val parentOrder: PhoneParentOrderDetailModel,
    private val viewModel: ParentOrderDetailViewModel,
    private val scope: CoroutineScope,
    private val sheetType: MutableState<OrderSheetType>,
    private val sheetState: ModalBottomSheetState,
) {

    @Composable
    fun LazyItemScope.content() {
        // Lists are placed one after another in subOrders order, and an empty list places nothing.
        subOrders.forEach { subOrder ->
            OrderDetailDishesList(
                isSeatOrder = false,
                title = subOrder.originLabel,
                timeStr = subOrder.create_at,
                type = subOrder.type,
                dishes = subOrder.dishes_item_info?.items,
                onDishClick = { dish ->
                    // Only open-price dishes of an unpaid, offline-paid order can be edited
                    if (parentOrder.status == "UNPAID" && dish.status == "normal") {
                        // For example, an "UNPAID" order paid "offline" with a "normal" dish whose
                        // is_open_price is true opens the sheet. If is_open_price is null or
                        // false, or the method is anything else, the tap does nothing.
                        if (parentOrder.payment?.payment_method == "offline" && dish.is_open_price == true) {
                            // The dish is stored on the shared view model so the sheet can find it
                            // when it opens.
                            viewModel.selectedDish = dish
                            sheetType.value = OrderSheetType.OpenPriceModify
                            // The sheet is shown in the passed scope because the click callback
                            // itself runs outside any coroutine.
                            scope.launch {
                                CheckoutScaffold.showSheet(sheetState)
                            }
                        }
                    }
                },
                onStatusClick = {
                    OrderRouter.openOrderDetail(subOrder.id.orEmpty(), status = parentOrder.status)
                }
            )
        }
    }
}
