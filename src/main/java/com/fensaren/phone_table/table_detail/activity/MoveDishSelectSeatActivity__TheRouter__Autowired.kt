/*
 * Copies routed values into a MoveDishSelectSeatActivity's seatList, prepareSeat and selectType
 * fields by asking every registered router parser in turn, under the keys the navigator sends
 * ("seat_list", "prepare_seat", "select_type"). A null parse result leaves the field as it was;
 * each attempt has its own try block, so one failing lookup never stops the others.
 */
package com.fensaren.phone_table.table_detail.activity

import androidx.annotation.Keep
import com.fensaren.talmero.table.model.ChooseSeatItemModel
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

@Keep
object MoveDishSelectSeatActivity__TheRouter__Autowired {

    @JvmStatic
    fun autowiredInject(obj: Any) {
        if (obj !is MoveDishSelectSeatActivity) return
        TheRouter.parserList.forEach { parser ->
            try {
                (parser.parse("kotlin.collections.ArrayList<com.fensaren.talmero.table.model.ChooseSeatItemModel>", obj, AutowiredItem(
                    "kotlin.collections.ArrayList<com.fensaren.talmero.table.model.ChooseSeatItemModel>", "seat_list", 0, "",
                    "com.fensaren.phone_table.table_detail.activity.MoveDishSelectSeatActivity", "seatList", false, "No desc."
                )) as java.util.ArrayList<ChooseSeatItemModel>?)?.let { obj.seatList = it }
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
            try {
                (parser.parse("com.fensaren.talmero.table.model.ChooseSeatItemModel", obj, AutowiredItem(
                    "com.fensaren.talmero.table.model.ChooseSeatItemModel", "prepare_seat", 0, "",
                    "com.fensaren.phone_table.table_detail.activity.MoveDishSelectSeatActivity", "prepareSeat", false, "No desc."
                )) as ChooseSeatItemModel?)?.let { obj.prepareSeat = it }
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
            try {
                (parser.parse("kotlin.String", obj, AutowiredItem(
                    "kotlin.String", "select_type", 0, "",
                    "com.fensaren.phone_table.table_detail.activity.MoveDishSelectSeatActivity", "selectType", false, "No desc."
                )) as String?)?.let { obj.selectType = it }
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
        }
    }
}
