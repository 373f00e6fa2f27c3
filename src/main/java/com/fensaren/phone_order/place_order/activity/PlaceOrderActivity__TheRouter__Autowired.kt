/*
 * Copies route parameters into a PlaceOrderActivity's fields. autowiredInject walks every parser
 * in TheRouter.parserList, and each parser is asked for each of the seven fields twice: once with
 * an empty string in the key position and once with the route name, such as table_id. Every
 * non-null answer is written straight into the field, so the last non-null answer across lookups
 * and parsers wins. A field that no parser answers keeps its constructor default. Each lookup has
 * its own try block, so one that throws loses only that value.
 */
package com.fensaren.phone_order.place_order.activity

import androidx.annotation.Keep
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import com.therouter.router.interceptor.AutowiredParser

@Keep
public object PlaceOrderActivity__TheRouter__Autowired {
  /**
   * A fixed descriptive string; nothing in this object reads it.
   */
  @JvmStatic
  public val TAG: String = "Created by sample_author, and KSP Version is 1.3.0."

  /**
   * Exposed as a constant; autowiredInject does not use it.
   */
  @JvmStatic
  public val THEROUTER_APT_VERSION: String = "1.3.0"

  @JvmStatic
  public fun autowiredInject(obj: Any) {
    // Any object that is not a PlaceOrderActivity is ignored silently: nothing is written and
    // nothing is thrown.
    if (obj is PlaceOrderActivity) {
      // Parsers are tried in list order. If parsers A and B both return a table id, B's value is
      // written last and stays.
      for (p: AutowiredParser in TheRouter.parserList) {
        try {
          val parent: PlaceOrderActivity = obj
          // The field's type is named by a fully qualified string, the same string given again as
          // the first AutowiredItem argument.
          val value: com.fensaren.data.shop.model.DeliveryPlatformModel? =
              p.parse("com.fensaren.data.shop.model.DeliveryPlatformModel", obj, AutowiredItem(
              "com.fensaren.data.shop.model.DeliveryPlatformModel",
              "",
              0,
              "",
              "com.fensaren.phone_order.place_order.activity.PlaceOrderActivity",
              "platform",
              false,
              ""
          ))
          // Null means this parser has nothing for the field, so it keeps its current value: the
          // default null or an earlier answer.
          if (value != null) {
            parent.platform = value
          }
        } catch (e: Exception) {
          // In a release build the exception is dropped with no trace, and the loop goes on to the
          // next lookup.
          if (TheRouter.isDebug) e.printStackTrace()
        }
        // This lookup runs after the empty-key one, so a non-null answer here replaces it.
        try {
          val parent: PlaceOrderActivity = obj
          val value: com.fensaren.data.shop.model.DeliveryPlatformModel? =
              p.parse("com.fensaren.data.shop.model.DeliveryPlatformModel", obj, AutowiredItem(
              "com.fensaren.data.shop.model.DeliveryPlatformModel",
              "platform",
              0,
              "",
              "com.fensaren.phone_order.place_order.activity.PlaceOrderActivity",
              "platform",
              false,
              "No desc."
          ))
          if (value != null) {
            parent.platform = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) e.printStackTrace()
        }
        try {
          val parent: PlaceOrderActivity = obj
          // If no lookup returns a value, peopleDiningNumber stays at -1, and placeOrder then
          // passes null.
          val value: Int? = p.parse("kotlin.Int", obj, AutowiredItem(
              "kotlin.Int",
              "",
              0,
              "",
              "com.fensaren.phone_order.place_order.activity.PlaceOrderActivity",
              "peopleDiningNumber",
              false,
              ""
          ))
          if (value != null) {
            parent.peopleDiningNumber = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) e.printStackTrace()
        }
        // Keyed by people_dining_number, the name on the field's @Autowired annotation.
        try {
          val parent: PlaceOrderActivity = obj
          val value: Int? = p.parse("kotlin.Int", obj, AutowiredItem(
              "kotlin.Int",
              "people_dining_number",
              0,
              "",
              "com.fensaren.phone_order.place_order.activity.PlaceOrderActivity",
              "peopleDiningNumber",
              false,
              "No desc."
          ))
          if (value != null) {
            parent.peopleDiningNumber = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) e.printStackTrace()
        }
        // The empty-key lookups for orderId, orderType, tableId and tableName all come before
        // their named lookups further down, so a named answer always overrides an empty-key answer
        // from the same parser.
        try {
          val parent: PlaceOrderActivity = obj
          val value: String? = p.parse("kotlin.String", obj, AutowiredItem(
              "kotlin.String",
              "",
              0,
              "",
              "com.fensaren.phone_order.place_order.activity.PlaceOrderActivity",
              "orderId",
              false,
              ""
          ))
          if (value != null) {
            parent.orderId = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) e.printStackTrace()
        }
        try {
          val parent: PlaceOrderActivity = obj
          val value: String? = p.parse("kotlin.String", obj, AutowiredItem(
              "kotlin.String",
              "",
              0,
              "",
              "com.fensaren.phone_order.place_order.activity.PlaceOrderActivity",
              "orderType",
              false,
              ""
          ))
          if (value != null) {
            parent.orderType = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) e.printStackTrace()
        }
        try {
          val parent: PlaceOrderActivity = obj
          val value: String? = p.parse("kotlin.String", obj, AutowiredItem(
              "kotlin.String",
              "",
              0,
              "",
              "com.fensaren.phone_order.place_order.activity.PlaceOrderActivity",
              "tableId",
              false,
              ""
          ))
          if (value != null) {
            parent.tableId = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) e.printStackTrace()
        }
        try {
          val parent: PlaceOrderActivity = obj
          val value: String? = p.parse("kotlin.String", obj, AutowiredItem(
              "kotlin.String",
              "",
              0,
              "",
              "com.fensaren.phone_order.place_order.activity.PlaceOrderActivity",
              "tableName",
              false,
              ""
          ))
          if (value != null) {
            parent.tableName = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) e.printStackTrace()
        }
        // Named lookups for the four string fields. For tableId, if the empty-key lookup gives
        // "T1" and table_id gives "T2", the field ends as "T2"; if table_id gives null, "T1"
        // stays.
        try {
          val parent: PlaceOrderActivity = obj
          val value: String? = p.parse("kotlin.String", obj, AutowiredItem(
              "kotlin.String",
              "order_id",
              0,
              "",
              "com.fensaren.phone_order.place_order.activity.PlaceOrderActivity",
              "orderId",
              false,
              "No desc."
          ))
          if (value != null) {
            parent.orderId = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) e.printStackTrace()
        }
        try {
          val parent: PlaceOrderActivity = obj
          val value: String? = p.parse("kotlin.String", obj, AutowiredItem(
              "kotlin.String",
              "order_type",
              0,
              "",
              "com.fensaren.phone_order.place_order.activity.PlaceOrderActivity",
              "orderType",
              false,
              "No desc."
          ))
          if (value != null) {
            parent.orderType = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) e.printStackTrace()
        }
        // Writing an empty string counts as a value, because only null is skipped.
        try {
          val parent: PlaceOrderActivity = obj
          val value: String? = p.parse("kotlin.String", obj, AutowiredItem(
              "kotlin.String",
              "table_id",
              0,
              "",
              "com.fensaren.phone_order.place_order.activity.PlaceOrderActivity",
              "tableId",
              false,
              "No desc."
          ))
          if (value != null) {
            parent.tableId = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) e.printStackTrace()
        }
        try {
          val parent: PlaceOrderActivity = obj
          val value: String? = p.parse("kotlin.String", obj, AutowiredItem(
              "kotlin.String",
              "table_name",
              0,
              "",
              "com.fensaren.phone_order.place_order.activity.PlaceOrderActivity",
              "tableName",
              false,
              "No desc."
          ))
          if (value != null) {
            parent.tableName = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) e.printStackTrace()
        }
        try {
          val parent: PlaceOrderActivity = obj
          // kotlin.collections.ArrayList is a typealias of java.util.ArrayList, so the type string
          // and the declared type name the same class.
          val value: java.util.ArrayList<com.fensaren.talmero.table.model.ChooseSeatItemModel>? =
              p.parse("kotlin.collections.ArrayList<com.fensaren.talmero.table.model.ChooseSeatItemModel>",
              obj,
              AutowiredItem(
              "kotlin.collections.ArrayList<com.fensaren.talmero.table.model.ChooseSeatItemModel>",
              "",
              0,
              "",
              "com.fensaren.phone_order.place_order.activity.PlaceOrderActivity",
              "seatList",
              false,
              ""
          ))
          if (value != null) {
            parent.seatList = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) e.printStackTrace()
        }
        // Last lookup of the parser: a non-null list here is final for this parser, though a later
        // parser can still replace it.
        try {
          val parent: PlaceOrderActivity = obj
          val value: java.util.ArrayList<com.fensaren.talmero.table.model.ChooseSeatItemModel>? =
              p.parse("kotlin.collections.ArrayList<com.fensaren.talmero.table.model.ChooseSeatItemModel>",
              obj,
              AutowiredItem(
              "kotlin.collections.ArrayList<com.fensaren.talmero.table.model.ChooseSeatItemModel>",
              "seat_list",
              0,
              "",
              "com.fensaren.phone_order.place_order.activity.PlaceOrderActivity",
              "seatList",
              false,
              "No desc."
          ))
          if (value != null) {
            parent.seatList = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) e.printStackTrace()
        }
      }
    }
  }
}
