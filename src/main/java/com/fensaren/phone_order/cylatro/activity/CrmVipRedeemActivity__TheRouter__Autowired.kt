/*
 * Fills the userCouponId and crmUserId fields of a CrmVipRedeemActivity from router parameters.
 * Each parser from TheRouter is tried in turn, and for each one both fields are parsed twice:
 * first with an empty key, then with the keys crm_user_id and user_coupon_id. Both fields are
 * non-null strings that default to empty, and a null parse keeps whatever value they hold, so an
 * id missing everywhere stays empty. The last non-null result across parsers and items wins.
 */
package com.fensaren.phone_order.cylatro.activity

import androidx.annotation.Keep
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import com.therouter.router.interceptor.AutowiredParser

@Keep
public object CrmVipRedeemActivity__TheRouter__Autowired {
  @JvmStatic
  public val TAG: String = "Created by kymjs, and KSP Version is 1.3.0."

  @JvmStatic
  public val THEROUTER_APT_VERSION: String = "1.3.0"

  @JvmStatic
  public fun autowiredInject(obj: Any): Unit {
    // Objects of any other class pass through untouched.
    if (obj is CrmVipRedeemActivity) {
      val autowiredObject: CrmVipRedeemActivity = obj
      val parsers: List<AutowiredParser> = TheRouter.parserList
      for (parser: AutowiredParser in parsers) {
        try {
          autowiredObject.crmUserId = parser.parse("kotlin.String", autowiredObject,
              AutowiredItem("kotlin.String", "", 0, "",
              "com.fensaren.phone_order.cylatro.activity.CrmVipRedeemActivity", "crmUserId",
              false, "")) as kotlin.String? ?: autowiredObject.crmUserId
        } catch (e: Exception) {
          if (TheRouter.isDebug) e.printStackTrace()
        }
        try {
          autowiredObject.userCouponId = parser.parse("kotlin.String", autowiredObject,
              AutowiredItem("kotlin.String", "", 0, "",
              "com.fensaren.phone_order.cylatro.activity.CrmVipRedeemActivity", "userCouponId",
              false, "")) as kotlin.String? ?: autowiredObject.userCouponId
        } catch (e: Exception) {
          if (TheRouter.isDebug) e.printStackTrace()
        }
        try {
          // This item runs after the empty-key item, so a non-null result here replaces whatever
          // that item set for the same parser.
          autowiredObject.crmUserId = parser.parse("kotlin.String", autowiredObject,
              AutowiredItem("kotlin.String", "crm_user_id", 0, "",
              "com.fensaren.phone_order.cylatro.activity.CrmVipRedeemActivity", "crmUserId",
              false, "No desc.")) as kotlin.String? ?: autowiredObject.crmUserId
        } catch (e: Exception) {
          // A throwing parser or a non-string value is caught here, and the stack trace appears
          // only when TheRouter is in debug mode.
          if (TheRouter.isDebug) e.printStackTrace()
        }
        try {
          autowiredObject.userCouponId = parser.parse("kotlin.String", autowiredObject,
              AutowiredItem("kotlin.String", "user_coupon_id", 0, "",
              "com.fensaren.phone_order.cylatro.activity.CrmVipRedeemActivity", "userCouponId",
              false, "No desc.")) as kotlin.String? ?: autowiredObject.userCouponId
        } catch (e: Exception) {
          if (TheRouter.isDebug) e.printStackTrace()
        }
      }
    }
  }
}
