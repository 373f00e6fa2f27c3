/*
 * Fills OpenPriceDishConfirmActivity.orderId from route data. Each parser registered with
 * TheRouter is tried twice, first with an empty key and then with "order_id", and any non-null
 * result overwrites the field. Because the loops run in order, the last non-null value wins. A
 * parser exception is printed only in debug mode, and the remaining attempts still run.
 */
package com.fensaren.phone_order.open_price.activity

import androidx.annotation.Keep
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

@Keep
public object OpenPriceDishConfirmActivity__TheRouter__Autowired {
  @JvmStatic
  public val TAG: String = "Created by jdoe, and KSP Version is 1.3.0."

  @JvmStatic
  public val THEROUTER_APT_VERSION: String = "1.3.0"

  @JvmStatic
  public fun autowiredInject(obj: Any) {
    // Any other object type is ignored, so a wrong receiver makes this a no-op.
    if (obj !is OpenPriceDishConfirmActivity) {
      return
    }
    val parserList = TheRouter.parserList
    for (parser in parserList) {
      try {
        var orderId: String? =
            parser.parse("kotlin.String", obj, AutowiredItem("kotlin.String", "", 0, "", "com.fensaren.phone_order.open_price.activity.OpenPriceDishConfirmActivity", "orderId", false, "")) as String?
        if (orderId != null) {
          obj.orderId = orderId
        }
      } catch (e: Exception) {
        if (TheRouter.isDebug) {
          e.printStackTrace()
        }
      }
      try {
        var orderId: String? =
            parser.parse("kotlin.String", obj, AutowiredItem("kotlin.String", "order_id", 0, "", "com.fensaren.phone_order.open_price.activity.OpenPriceDishConfirmActivity", "orderId", false, "No desc.")) as String?
        if (orderId != null) {
          obj.orderId = orderId
        }
      } catch (e: Exception) {
        if (TheRouter.isDebug) {
          e.printStackTrace()
        }
      }
    }
  }
}
