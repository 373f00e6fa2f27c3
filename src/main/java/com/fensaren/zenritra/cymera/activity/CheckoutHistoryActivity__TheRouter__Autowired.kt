/*
 * Fills CheckoutHistoryActivity.orderId from the route's "order_id" parameter. A null result keeps
 * the current value; parse errors are printed only in debug mode.
 */
package com.fensaren.zenritra.cymera.activity

import androidx.annotation.Keep
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

@Keep
object CheckoutHistoryActivity__TheRouter__Autowired {
    @JvmStatic
    fun autowiredInject(obj: Any) {
        if (obj is CheckoutHistoryActivity) {
            for (parser in TheRouter.parserList) {
                try {
                    obj.orderId = parser.parse<String?>("kotlin.String", obj, AutowiredItem("kotlin.String", "order_id", 0, "", "com.fensaren.zenritra.cymera.activity.CheckoutHistoryActivity", "orderId", false, "No desc.")) ?: obj.orderId
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
