/*
 * Copies routed values into a ParentOrderDetailActivity's backMain, orderPaid and orderId fields
 * by asking every parser registered with TheRouter about each field. For each parser the fields
 * are tried in a fixed order, each twice: once with an AutowiredItem whose key is empty and once
 * with the key from the field's @Autowired name. A parser that returns null leaves the field as it
 * was, and any exception is swallowed, so one failed field never stops the rest. Because
 * assignments simply overwrite, the last non-null value across all parsers and both entries
 * decides each field.
 */
package com.fensaren.phone_order.parent_order_detail.activity

import androidx.annotation.Keep
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

@Keep
public object ParentOrderDetailActivity__TheRouter__Autowired {

    /**
     * Can be called with any object, and only a ParentOrderDetailActivity is changed.
     */
    @JvmStatic
    public fun autowiredInject(obj: Any) {
        if (obj is ParentOrderDetailActivity) {
            // The outer loop goes over the parsers, so every parser sees all six entries before
            // the next parser starts.
            for (parser in TheRouter.parserList) {
                // ----- backMain Parser Start -----
                try {
                    // This entry has an empty key. A parser that answers it sets backMain before
                    // the keyed entry is tried.
                    val value: Any? = parser.parse(
                        "kotlin.Boolean",
                        obj,
                        AutowiredItem(
                            "kotlin.Boolean",
                            "",
                            0,
                            "",
                            "com.fensaren.phone_order.parent_order_detail.activity.ParentOrderDetailActivity",
                            "backMain",
                            false,
                            "",
                        ),
                    )
                    // Null means this parser has no value, so the field keeps its constructor
                    // default or an earlier parser's value.
                    if (value != null) {
                        (obj as ParentOrderDetailActivity)?.backMain = value as kotlin.Boolean
                    }
                } catch (e: Exception) {
                    // Failed parses, including a cast that fails on a value of the wrong type, are
                    // printed only in debug mode and otherwise lost.
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                // ----- backMain Parser End -----

                // ----- orderPaid Parser Start -----
                try {
                    val value: Any? = parser.parse(
                        "kotlin.Boolean",
                        obj,
                        AutowiredItem(
                            "kotlin.Boolean",
                            "",
                            0,
                            "",
                            "com.fensaren.phone_order.parent_order_detail.activity.ParentOrderDetailActivity",
                            "orderPaid",
                            false,
                            "",
                        ),
                    )
                    if (value != null) {
                        (obj as ParentOrderDetailActivity)?.orderPaid = value as kotlin.Boolean
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                // ----- orderPaid Parser End -----

                // ----- backMain Parser Start -----
                try {
                    // Keyed with "back_main", the @Autowired name. If one parser returns true here
                    // after returning false for the empty-key entry above, backMain ends as true,
                    // unless a later parser returns a non-null value.
                    val value: Any? = parser.parse(
                        "kotlin.Boolean",
                        obj,
                        AutowiredItem(
                            "kotlin.Boolean",
                            "back_main",
                            0,
                            "",
                            "com.fensaren.phone_order.parent_order_detail.activity.ParentOrderDetailActivity",
                            "backMain",
                            false,
                            "No desc.",
                        ),
                    )
                    if (value != null) {
                        (obj as ParentOrderDetailActivity)?.backMain = value as kotlin.Boolean
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                // ----- backMain Parser End -----

                // ----- orderPaid Parser Start -----
                try {
                    // The keyed entry for orderPaid, "order_paid", overrides any value the same
                    // parser gave for the empty-key entry.
                    val value: Any? = parser.parse(
                        "kotlin.Boolean",
                        obj,
                        AutowiredItem(
                            "kotlin.Boolean",
                            "order_paid",
                            0,
                            "",
                            "com.fensaren.phone_order.parent_order_detail.activity.ParentOrderDetailActivity",
                            "orderPaid",
                            false,
                            "No desc.",
                        ),
                    )
                    if (value != null) {
                        (obj as ParentOrderDetailActivity)?.orderPaid = value as kotlin.Boolean
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                // ----- orderPaid Parser End -----

                // ----- orderId Parser Start -----
                try {
                    // orderId is tried last in each parser, and a non-null value that is not a
                    // String fails the cast and is caught below.
                    val value: Any? = parser.parse(
                        "kotlin.String",
                        obj,
                        AutowiredItem(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.fensaren.phone_order.parent_order_detail.activity.ParentOrderDetailActivity",
                            "orderId",
                            false,
                            "",
                        ),
                    )
                    if (value != null) {
                        (obj as ParentOrderDetailActivity)?.orderId = value as kotlin.String
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                // ----- orderId Parser End -----

                // ----- orderId Parser Start -----
                try {
                    // Keyed with "order_id". The value that stands here is the one onCreate passes
                    // to loadShopSettings.
                    val value: Any? = parser.parse(
                        "kotlin.String",
                        obj,
                        AutowiredItem(
                            "kotlin.String",
                            "order_id",
                            0,
                            "",
                            "com.fensaren.phone_order.parent_order_detail.activity.ParentOrderDetailActivity",
                            "orderId",
                            false,
                            "No desc.",
                        ),
                    )
                    if (value != null) {
                        (obj as ParentOrderDetailActivity)?.orderId = value as kotlin.String
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                // ----- orderId Parser End -----
            }
        }
    }

    /**
     * A static string constant. autowiredInject never reads it.
     */
    @JvmStatic
    public val TAG: String = "Created by exampledev, and KSP Version is 1.3.0."

    /**
     * A static string constant that autowiredInject also never reads.
     */
    @JvmStatic
    public val THEROUTER_APT_VERSION: String = "1.3.0"

}
