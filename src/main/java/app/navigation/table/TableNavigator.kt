/*
 * Opens the phone table screens through Router by route path, passing each screen's arguments as
 * string, string list, boolean or serializable extras. The order transfer and search table methods
 * navigate from an Activity with a request code, so the caller receives a result in that Activity.
 * The other methods start their screen without asking for a result. The extra key names are what
 * each target screen must read.
 */
package app.navigation.table

import android.app.Activity
import app.navigation.Router
import com.fensaren.talmero.table.model.ChooseSeatItemModel

object TableNavigator {
    /**
     * Null orderId or userId values are passed through unchanged as extras.
     */
    fun navigateToOrderTransfer(orderId: String?, userId: String?, activity: Activity, requestCode: Int) {
        Router.build("/phone_table/order_transfer")
            .withString("params_order_id", orderId)
            .withString("params_user_id", userId)
            .navigation(activity, requestCode)
    }

    /**
     * The request code is fixed at 256, so the calling Activity must match 256 when it handles the
     * result.
     */
    fun navigateToSearchTable(activity: Activity, orderId: String, tableNumber: String, tableId: String) {
        Router.build("/phone_table/search_table")
            .withString("order_id", orderId)
            .withString("table_number", tableNumber)
            .withString("table_id", tableId)
            .navigation(activity, 256)
    }

    /**
     * Defaults are still sent, so the screen always receives a back_main flag (false unless set)
     * and a possibly null id list.
     */
    fun navigateToTableDetail(orderId: String, newOrderIdList: ArrayList<String>? = null, backMain: Boolean = false) {
        Router.build("/phone_table/table_detail")
            .withString("order_id", orderId)
            .withStringArrayList("new_order_id_list", newOrderIdList)
            .withBoolean("back_main", backMain)
            .navigation()
    }

    fun navigateToTableList() {
        Router.build("/phone_table/table_list").navigation()
    }

    /**
     * ArrayList is Serializable, so the whole seat list can go into one extra beside the chosen
     * seat.
     */
    fun navigateToMoveDishSelectDish(seatList: ArrayList<ChooseSeatItemModel>, seat: ChooseSeatItemModel) {
        Router.build("/phone_table/move_dish_select_dish")
            .withSerializable("seat_list", seatList)
            .withSerializable("seat",seat)
            .navigation()
    }

    /**
     * 菜品转台/拼台，选择座位
     * @param seatList List<ChooseSeatItemModel>
     * @param model ChooseSeatItemModel?
     * @param selectType String 选择座位的操作
     */
    fun navigateToMoveDishSelectSeat(seatList: ArrayList<ChooseSeatItemModel>, model: ChooseSeatItemModel?, selectType: String) {
        // prepare_seat may be null when no seat is preselected.
        Router.build("/phone_table/move_dish_select_seat")
            .withSerializable("seat_list", seatList)
            .withSerializable("prepare_seat", model)
            .withString("select_type", selectType)
            .navigation()
    }


}
