/*
 * Opens the table screens by building a router path and attaching extras under fixed string keys,
 * which the target screens must read under the same names. The two methods that take an Activity
 * start their screen through that activity with a request code, so a result can come back to it.
 * The other methods navigate without an activity and expect no result.
 */
package app.table.navigation

import android.app.Activity
import com.fensaren.talmero.table.model.ChooseSeatItemModel
import app.router.AppRouter

object TableNavigator {
    /**
     * The caller chooses the request code and must check for the same code when the result comes
     * back to this activity.
     */
    fun navigateToOrderTransfer(orderId: String?, userId: String?, activity: Activity, requestCode: Int) {
        AppRouter.buildNavigator("/phone_table/order_transfer")
            .withString("params_order_id", orderId)
            .withString("params_user_id", userId)
            .navigation(
                activity,
                requestCode)
    }

    /**
     * The request code is always 256, so the calling activity has to match 256 when it handles the
     * returned result.
     */
    fun navigateToSearchTable(activity: Activity, orderId: String, tableNumber: String, tableId: String) {
        AppRouter.buildNavigator("/phone_table/search_table")
            .withString("order_id", orderId)
            .withString("table_number", tableNumber)
            .withString("table_id", tableId).navigation(activity, 256)
    }

    fun navigateToTableList() {
        AppRouter.buildNavigator("/phone_table/table_list").navigation()
    }

    /**
     * With the defaults, only orderId carries real data: the list extra is still attached as null
     * and back_main as false.
     */
    fun navigateToTableDetail(orderId: String, newOrderIdList: ArrayList<String>? = null, backMain: Boolean = false) {
        AppRouter.buildNavigator("/phone_table/table_detail")
            .withString("order_id", orderId)
            .withSerializable("new_order_id_list", newOrderIdList)
            .withBoolean("back_main", backMain)
            .navigation()
    }

    /**
     * The model may be null when no seat is preselected, and it is still attached under
     * prepare_seat.
     */
    fun navigateToMoveDishSelectSeat(seatList: ArrayList<ChooseSeatItemModel>, model: ChooseSeatItemModel?, selectType : String){
        AppRouter.buildNavigator("/phone_table/move_dish_select_seat")
            .withSerializable("seat_list", seatList)
            .withSerializable("prepare_seat", model)
            .withString("select_type", selectType)
            .navigation()
    }

    /**
     * Unlike the seat-select call, the seat here is required, so a seat must already be chosen
     * before dish selection opens.
     */
    fun navigateToMoveDishSelectDish(seatList: ArrayList<ChooseSeatItemModel>, seat: ChooseSeatItemModel){
        AppRouter.buildNavigator("/phone_table/move_dish_select_dish")
            .withSerializable("seat_list", seatList)
            .withSerializable("seat", seat)
            .navigation()
    }

}
