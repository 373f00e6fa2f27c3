/*
 * Copies routing parameters into a SearchTableActivity's three string fields. autowiredInject
 * ignores any other object. For a matching one, it walks every parser TheRouter has registered and
 * asks each for six values in a fixed order: orderId, tableId and tableNumber with an empty key,
 * then the same fields with the keys order_id, table_id and table_number. Each non-null answer
 * overwrites the field, so later blocks and later parsers win. Null answers and thrown exceptions
 * leave the current value, empty by default, untouched.
 */
package com.fensaren.phone_table.table.activity

import androidx.annotation.Keep
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

/**
 * Autowired值自动注入代码，由KSP生成
 */
@Keep
public object SearchTableActivity__TheRouter__Autowired {

    /**
     * Both constants are exposed as static fields for Java callers, and nothing in this object
     * reads them.
     */
    @JvmStatic
    val TAG = "Created by example-dev, and KSP Version is 1.3.0."

    @JvmStatic
    val THEROUTER_APT_VERSION = "1.3.0"

    /**
     * Takes Any so one entry point can be called with any object; an object of another type
     * returns without any change.
     */
    @JvmStatic
    public fun autowiredInject(obj: Any) {
        if (obj is com.fensaren.phone_table.table.activity.SearchTableActivity) {
            val finalTarget: com.fensaren.phone_table.table.activity.SearchTableActivity = obj

            // Every parser runs all six blocks, so results from later parsers replace earlier
            // ones: if parser one answers "A1" and parser two "B2" for order_id, orderId ends as
            // "B2".
            for (activityParser in TheRouter.parserList) {

                // Each lookup sits in its own try, so a failure for one field does not stop the
                // other fields or the remaining parsers.
                try {
                    val parsedTarget = activityParser.parse<String>(
                        "kotlin.String",
                        finalTarget,
                        AutowiredItem(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.fensaren.phone_table.table.activity.SearchTableActivity",
                            "orderId",
                            false,
                            ""
                        )
                    )
                    // A null answer keeps the field as it is, so the default empty string or a
                    // value set by an earlier block survives.
                    if (parsedTarget != null) {
                        finalTarget.orderId = parsedTarget as String
                    }
                } catch (e: Exception) {
                    // Failures are otherwise silent; the stack trace is printed only when
                    // TheRouter reports debug mode.
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }


                try {
                    val parsedTarget = activityParser.parse<String>(
                        "kotlin.String",
                        finalTarget,
                        AutowiredItem(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.fensaren.phone_table.table.activity.SearchTableActivity",
                            "tableId",
                            false,
                            ""
                        )
                    )
                    if (parsedTarget != null) {
                        finalTarget.tableId = parsedTarget as String
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }


                try {
                    val parsedTarget = activityParser.parse<String>(
                        "kotlin.String",
                        finalTarget,
                        AutowiredItem(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.fensaren.phone_table.table.activity.SearchTableActivity",
                            "tableNumber",
                            false,
                            ""
                        )
                    )
                    if (parsedTarget != null) {
                        finalTarget.tableNumber = parsedTarget as String
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }


                // Targets the same field as the first block, but with the key order_id and a
                // description set. Because it runs later, its non-null answer replaces what the
                // first block wrote: if the first block yields "X" and this one "A1", orderId ends
                // as "A1".
                try {
                    val parsedTarget = activityParser.parse<String>(
                        "kotlin.String",
                        finalTarget,
                        AutowiredItem(
                            "kotlin.String",
                            "order_id",
                            0,
                            "",
                            "com.fensaren.phone_table.table.activity.SearchTableActivity",
                            "orderId",
                            false,
                            "No desc."
                        )
                    )
                    if (parsedTarget != null) {
                        finalTarget.orderId = parsedTarget as String
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }


                // Overrides the tableId read by the second block in the same way, using the key
                // table_id.
                try {
                    val parsedTarget = activityParser.parse<String>(
                        "kotlin.String",
                        finalTarget,
                        AutowiredItem(
                            "kotlin.String",
                            "table_id",
                            0,
                            "",
                            "com.fensaren.phone_table.table.activity.SearchTableActivity",
                            "tableId",
                            false,
                            "No desc."
                        )
                    )
                    if (parsedTarget != null) {
                        finalTarget.tableId = parsedTarget as String
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }


                // This is the last write to tableNumber in each pass, keyed by table_number. The
                // third block's result stays only when this one returns null or throws.
                try {
                    val parsedTarget = activityParser.parse<String>(
                        "kotlin.String",
                        finalTarget,
                        AutowiredItem(
                            "kotlin.String",
                            "table_number",
                            0,
                            "",
                            "com.fensaren.phone_table.table.activity.SearchTableActivity",
                            "tableNumber",
                            false,
                            "No desc."
                        )
                    )
                    if (parsedTarget != null) {
                        finalTarget.tableNumber = parsedTarget as String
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
