/*
 * Fills SubOrderDetailActivity's subOrderId and parentOrderStatus fields by asking every parser
 * registered in TheRouter.parserList to parse four String items. Two of these items have an empty
 * key and two use the keys "sub_order_id" and "parent_order_status". Any non-null result
 * overwrites the field, so values are applied in a fixed order. Parsers run in list order, and
 * within each parser the empty-key items run before the keyed ones, so the last non-null result
 * wins. Each parse is isolated in its own try block, so one failure never stops the remaining
 * items or parsers.
 */
package com.fensaren.phone_order.fenveno.activity

import androidx.annotation.Keep
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

@Keep
object SubOrderDetailActivity__TheRouter__Autowired {
    @JvmStatic
    val TAG: String = "Created by jdoe, and KSP Version is 1.3.0."

    @JvmStatic
    val THEROUTER_APT_VERSION: String = "1.3.0"

    /**
     * Does nothing unless obj is a SubOrderDetailActivity. It must run before that activity's
     * onCreate calls load, which reads the fields.
     */
    @JvmStatic
    fun autowiredInject(obj: Any) {
        if (obj is SubOrderDetailActivity) {
            // This one variable is reassigned by every parse call, so each null check below sees
            // only the result of the call just made.
            var temp: Any?
            TheRouter.parserList.forEach {
                try {
                    temp =
                        it.parse(
                            "kotlin.String",
                            obj,
                            AutowiredItem(
                                "kotlin.String",
                                "",
                                0,
                                "",
                                "com.fensaren.phone_order.fenveno.activity.SubOrderDetailActivity",
                                "parentOrderStatus",
                                false,
                                "",
                            ),
                        )
                    // A null result means this parser supplied nothing, and the field keeps its
                    // earlier value. A non-String result makes the cast throw, which the catch
                    // below absorbs with the field unchanged.
                    if (temp != null) {
                        obj.parentOrderStatus = temp as String
                    }
                } catch (e: Exception) {
                    // Outside debug mode, parse and cast errors are swallowed without any output.
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                try {
                    temp =
                        it.parse(
                            "kotlin.String",
                            obj,
                            AutowiredItem(
                                "kotlin.String",
                                "",
                                0,
                                "",
                                "com.fensaren.phone_order.fenveno.activity.SubOrderDetailActivity",
                                "subOrderId",
                                false,
                                "",
                            ),
                        )
                    if (temp != null) {
                        obj.subOrderId = temp as String
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // Keyed items run after the empty-key ones, so a value found under
                // "parent_order_status" replaces one obtained from the empty-key item by the same
                // parser.
                try {
                    temp =
                        it.parse(
                            "kotlin.String",
                            obj,
                            AutowiredItem(
                                "kotlin.String",
                                "parent_order_status",
                                0,
                                "",
                                "com.fensaren.phone_order.fenveno.activity.SubOrderDetailActivity",
                                "parentOrderStatus",
                                false,
                                "No desc.",
                            ),
                        )
                    if (temp != null) {
                        obj.parentOrderStatus = temp as String
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the last item per parser, so a non-null value parsed for "sub_order_id"
                // is what the activity sees unless a later parser replaces it.
                try {
                    temp =
                        it.parse(
                            "kotlin.String",
                            obj,
                            AutowiredItem(
                                "kotlin.String",
                                "sub_order_id",
                                0,
                                "",
                                "com.fensaren.phone_order.fenveno.activity.SubOrderDetailActivity",
                                "subOrderId",
                                false,
                                "No desc.",
                            ),
                        )
                    if (temp != null) {
                        obj.subOrderId = temp as String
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
