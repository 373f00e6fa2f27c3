/*
 * Copies routed values into a HistoryOnlineOrderDetailActivity's backMain and orderId fields.
 * autowiredInject asks every parser TheRouter holds, in list order, to resolve each field twice:
 * first with an empty key, then with the field's route key. Every non-null result overwrites the
 * field, so the last successful lookup wins, and a field that no parser resolves keeps its
 * default.
 */
package com.fensaren.phone_order.garvevex.activity

import androidx.annotation.Keep
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

@Keep
object HistoryOnlineOrderDetailActivity__TheRouter__Autowired {
  @JvmStatic
  val TAG: String = "Created by devuser, and KSP Version is 1.3.0."

  @JvmStatic
  val THEROUTER_APT_VERSION: String = "1.3.0"

  @JvmStatic
  fun autowiredInject(obj: Any) {
    // Any other object is left untouched.
    if (obj is HistoryOnlineOrderDetailActivity) {
      val target: HistoryOnlineOrderDetailActivity = obj
      for (parser in TheRouter.parserList) {
        try {
          // The first lookup uses an empty key; the keyed item built next runs after it, so its
          // value takes precedence when both lookups succeed.
          val item = AutowiredItem(
            "kotlin.Boolean",
            "",
            0,
            "",
            "com.fensaren.phone_order.garvevex.activity.HistoryOnlineOrderDetailActivity",
            "backMain",
            false,
            ""
          )
          val value: Any? = parser.parse("kotlin.Boolean", target, item)
          if (value != null) {
            // A value of another type makes this cast throw, and the catch below absorbs it,
            // leaving the field as it was.
            target.backMain = value as Boolean
          }
        } catch (e: Exception) {
          // Failures never escape; the trace is printed only in debug mode, and the remaining
          // lookups still run.
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }

        try {
          val item = AutowiredItem(
            "kotlin.Boolean",
            "back_main",
            0,
            "",
            "com.fensaren.phone_order.garvevex.activity.HistoryOnlineOrderDetailActivity",
            "backMain",
            false,
            "No desc."
          )
          val value: Any? = parser.parse("kotlin.Boolean", target, item)
          if (value != null) {
            target.backMain = value as Boolean
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }

        try {
          val item = AutowiredItem(
            "kotlin.String",
            "",
            0,
            "",
            "com.fensaren.phone_order.garvevex.activity.HistoryOnlineOrderDetailActivity",
            "orderId",
            false,
            ""
          )
          // orderId follows the same two steps: if one parser returns "A" for the empty key and
          // "B" for order_id, the field ends as "B".
          val value: Any? = parser.parse("kotlin.String", target, item)
          if (value != null) {
            target.orderId = value as String
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }

        try {
          val item = AutowiredItem(
            "kotlin.String",
            "order_id",
            0,
            "",
            "com.fensaren.phone_order.garvevex.activity.HistoryOnlineOrderDetailActivity",
            "orderId",
            false,
            "No desc."
          )
          val value: Any? = parser.parse("kotlin.String", target, item)
          if (value != null) {
            target.orderId = value as String
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
      }
    }
  }
}
