/*
 * Opens the place-order screen through OrderRouter. It takes the table id and number from the
 * model, and the diner count and detail id from the view model's table detail state. Any of these
 * may be null.
 */
package valrotor.ui

import com.fensaren.data.table.model.PhoneTableDetailModel
import com.fensaren.phone_table.table_detail.view_model.TableDetailViewModel
import order.OrderRouter

class OrderSubmitAction(
    private val model: PhoneTableDetailModel?,
    private val viewModel: TableDetailViewModel,
) : () -> Unit {
    override fun invoke() {
        val tableId = model?.table?.table_id
        val tableNum = model?.table?.table_num
        val numberOfDiners = viewModel.tableDetailState.value?.quantity?.number_of_diners
        val detailId = viewModel.tableDetailState.value?.id
        // Seat items are sent as a copied ArrayList only when orderBySeatState is exactly true.
        // False or null sends null instead.
        val chosenDishes = if (viewModel.orderBySeatState.value == true) {
            ArrayList(viewModel.chooseSeatItems)
        } else {
            null
        }
        OrderRouter.openPlaceOrder(tableId = tableId, tableNumber = tableNum, number = numberOfDiners, dishId = detailId, chosenDishes = chosenDishes)
    }
}
