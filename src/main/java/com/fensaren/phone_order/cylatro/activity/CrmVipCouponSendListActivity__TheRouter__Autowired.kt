/*
 * Copies router parameters into the shopId and crmUserId fields of a CrmVipCouponSendListActivity.
 * autowiredInject does nothing unless it is given that activity. Otherwise it asks every parser
 * TheRouter lists for four values, two from items with an empty key and two from items keyed
 * crm_user_id and shop_id. A null or failed result leaves the field as it was. A field therefore
 * changes only when a parser returns a string, and a later parser or later item overrides an
 * earlier one.
 */
package com.fensaren.phone_order.cylatro.activity

import androidx.annotation.Keep
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import com.therouter.router.interceptor.AutowiredParser

@Keep
public object CrmVipCouponSendListActivity__TheRouter__Autowired {
  @JvmStatic
  public val TAG: String = "Created by kymjs, and KSP Version is 1.3.0."

  @JvmStatic
  public val THEROUTER_APT_VERSION: String = "1.3.0"

  @JvmStatic
  public fun autowiredInject(obj: Any): Unit {
    // Any other object type is ignored without error.
    if (obj is CrmVipCouponSendListActivity) {
      val autowiredObject: CrmVipCouponSendListActivity = obj
      val parsers: List<AutowiredParser> = TheRouter.parserList
      for (parser: AutowiredParser in parsers) {
        try {
          // The cast to String? makes a non-string result throw, and the catch absorbs it. The
          // elvis keeps the current value when the parser returns null.
          autowiredObject.crmUserId = parser.parse("kotlin.String", autowiredObject,
              AutowiredItem("kotlin.String", "", 0, "",
              "com.fensaren.phone_order.cylatro.activity.CrmVipCouponSendListActivity",
              "crmUserId", false, "")) as kotlin.String? ?: autowiredObject.crmUserId
        } catch (e: Exception) {
          // Failures are printed only in debug mode and never stop the remaining items.
          if (TheRouter.isDebug) e.printStackTrace()
        }
        try {
          autowiredObject.shopId = parser.parse("kotlin.String", autowiredObject,
              AutowiredItem("kotlin.String", "", 0, "",
              "com.fensaren.phone_order.cylatro.activity.CrmVipCouponSendListActivity",
              "shopId", false, "")) as kotlin.String? ?: autowiredObject.shopId
        } catch (e: Exception) {
          if (TheRouter.isDebug) e.printStackTrace()
        }
        try {
          autowiredObject.crmUserId = parser.parse("kotlin.String", autowiredObject,
              AutowiredItem("kotlin.String", "crm_user_id", 0, "",
              "com.fensaren.phone_order.cylatro.activity.CrmVipCouponSendListActivity",
              "crmUserId", false, "No desc.")) as kotlin.String? ?: autowiredObject.crmUserId
        } catch (e: Exception) {
          if (TheRouter.isDebug) e.printStackTrace()
        }
        try {
          autowiredObject.shopId = parser.parse("kotlin.String", autowiredObject,
              AutowiredItem("kotlin.String", "shop_id", 0, "",
              "com.fensaren.phone_order.cylatro.activity.CrmVipCouponSendListActivity",
              "shopId", false, "No desc.")) as kotlin.String? ?: autowiredObject.shopId
        } catch (e: Exception) {
          if (TheRouter.isDebug) e.printStackTrace()
        }
      }
    }
  }
}
