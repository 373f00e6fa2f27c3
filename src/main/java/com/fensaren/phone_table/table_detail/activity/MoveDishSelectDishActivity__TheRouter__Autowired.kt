/*
 * Copies routed values into a MoveDishSelectDishActivity's seat and seatList fields by asking
 * every registered router parser in turn. Each field is tried under two keys with every parser:
 * first an empty key, then a named one ("seat" or "seat_list"). A null parse result leaves the
 * field as it was, and a non-null one overwrites it. So with two parsers that both resolve "seat",
 * the second parser's value is the one kept. Each attempt has its own try block, so one failing
 * lookup never stops the remaining ones.
 */
package com.fensaren.phone_table.table_detail.activity

import androidx.annotation.Keep
import com.fensaren.talmero.table.model.ChooseSeatItemModel
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

@Keep
object MoveDishSelectDishActivity__TheRouter__Autowired {

    @JvmStatic
    val TAG = "Created by jdoe, and KSP Version is 1.3.0."

    @JvmStatic
    val THEROUTER_APT_VERSION = "1.3.0"

    @JvmStatic
    fun autowiredInject(obj: Any) {
        // Any other object type is returned from silently, so a wrong instance simply leaves
        // nothing injected.
        if (obj !is com.fensaren.phone_table.table_detail.activity.MoveDishSelectDishActivity) return
        // Parsers run in list order, and because every successful parse assigns, that order
        // decides which value survives when several parsers match.
        TheRouter.parserList.forEach { parser ->
            try {
                (parser.parse("com.fensaren.talmero.table.model.ChooseSeatItemModel", obj, AutowiredItem(
                    "com.fensaren.talmero.table.model.ChooseSeatItemModel",
                    "",
                    0,
                    "",
                    "com.fensaren.phone_table.table_detail.activity.MoveDishSelectDishActivity",
                    "seat",
                    false,
                    ""
                )) as com.fensaren.talmero.table.model.ChooseSeatItemModel?)?.let {
                    obj.seat = it
                }
            } catch (e: Exception) {
                // Errors such as a ClassCastException from a parser returning another type end
                // here and are only printed in debug mode. The field keeps its earlier value.
                if (TheRouter.isDebug) {
                    e.printStackTrace()
                }
            }
            // This second lookup uses the key "seat" and replaces whatever the empty-key lookup
            // above stored, but only if it yields non-null.
            try {
                (parser.parse("com.fensaren.talmero.table.model.ChooseSeatItemModel", obj, AutowiredItem(
                    "com.fensaren.talmero.table.model.ChooseSeatItemModel",
                    "seat",
                    0,
                    "",
                    "com.fensaren.phone_table.table_detail.activity.MoveDishSelectDishActivity",
                    "seat",
                    false,
                    "No desc."
                )) as com.fensaren.talmero.table.model.ChooseSeatItemModel?)?.let {
                    obj.seat = it
                }
            } catch (e: Exception) {
                if (TheRouter.isDebug) {
                    e.printStackTrace()
                }
            }
            // Because of erasure, the cast to ArrayList checks only the list type and not its
            // elements.
            try {
                (parser.parse("kotlin.collections.ArrayList<com.fensaren.talmero.table.model.ChooseSeatItemModel>", obj, AutowiredItem(
                    "kotlin.collections.ArrayList<com.fensaren.talmero.table.model.ChooseSeatItemModel>",
                    "",
                    0,
                    "",
                    "com.fensaren.phone_table.table_detail.activity.MoveDishSelectDishActivity",
                    "seatList",
                    false,
                    ""
                )) as java.util.ArrayList<com.fensaren.talmero.table.model.ChooseSeatItemModel>?)?.let {
                    obj.seatList = it
                }
            } catch (e: Exception) {
                if (TheRouter.isDebug) {
                    e.printStackTrace()
                }
            }
            // The lookup key here is "seat_list", not the field name seatList, so callers routing
            // by key must use the underscored form.
            try {
                (parser.parse("kotlin.collections.ArrayList<com.fensaren.talmero.table.model.ChooseSeatItemModel>", obj, AutowiredItem(
                    "kotlin.collections.ArrayList<com.fensaren.talmero.table.model.ChooseSeatItemModel>",
                    "seat_list",
                    0,
                    "",
                    "com.fensaren.phone_table.table_detail.activity.MoveDishSelectDishActivity",
                    "seatList",
                    false,
                    "No desc."
                )) as java.util.ArrayList<com.fensaren.talmero.table.model.ChooseSeatItemModel>?)?.let {
                    obj.seatList = it
                }
            } catch (e: Exception) {
                if (TheRouter.isDebug) {
                    e.printStackTrace()
                }
            }
        }
    }
}
