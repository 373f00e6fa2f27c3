/*
 * Copies launch values into a ReportSendEmailActivity's endTime, startTime, shopId, supplierId,
 * roleIds, shopIds and staffIds fields by asking every parser in TheRouter.parserList to parse an
 * AutowiredItem for each one. Every field is requested twice per parser, first with an empty key
 * and then with a snake_case key such as end_time. Each non-null result is written straight into
 * the activity, so later attempts override earlier ones. Each attempt sits in its own try block,
 * so a parser that throws or returns the wrong type for one field leaves that field as it was and
 * does not stop the rest. The activity must already exist when autowiredInject is called, since
 * the values are assigned to its properties.
 */
package com.fensaren.phone_report.email.activity

import androidx.annotation.Keep

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

@Keep
object ReportSendEmailActivity__TheRouter__Autowired {
    @JvmStatic
    val TAG = "Created by jdoe, and KSP Version is 1.3.0."

    /**
     * Fixed version label, also exposed as a static; autowiredInject never consults it, so
     * changing it does not affect injection.
     */
    @JvmStatic
    val THEROUTER_APT_VERSION = "1.3.0"

    /**
     * Takes Any so callers need no cast, but it only acts on a ReportSendEmailActivity; any other
     * object, or an empty parser list, returns without touching anything.
     */
    @JvmStatic
    fun autowiredInject(obj: Any) {
        if (obj is ReportSendEmailActivity) {
            val activity = obj
            // The parser list is read once per call. Parsers run in list order, and each one goes
            // through all fourteen attempts before the next starts, so for any field the last
            // parser returning non-null wins. Example: if the first parser yields startTime 1000
            // and the second yields 2000, the activity ends with 2000.
            val parsers = TheRouter.parserList
            for (parser in parsers) {
                // The first attempt for endTime uses an item with an empty key and an empty
                // description. The parse result is cast to Long?, and only a non-null value is
                // assigned, so a null leaves the property's current value.
                try {
                    (parser.parse(
                        "kotlin.Long",
                        activity,
                        AutowiredItem(
                            "kotlin.Long",
                            "",
                            0,
                            "",
                            "com.fensaren.phone_report.email.activity.ReportSendEmailActivity",
                            "endTime",
                            false,
                            "",
                        ),
                    ) as kotlin.Long?)?.let { activity.endTime = it }
                } catch (e: Exception) {
                    // Failures, including a ClassCastException from the as cast when a parser
                    // returns something other than a Long, are printed only when TheRouter.isDebug
                    // is true and are otherwise swallowed silently, leaving endTime unchanged.
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    (parser.parse(
                        "kotlin.Long",
                        activity,
                        AutowiredItem(
                            "kotlin.Long",
                            "",
                            0,
                            "",
                            "com.fensaren.phone_report.email.activity.ReportSendEmailActivity",
                            "startTime",
                            false,
                            "",
                        ),
                    ) as kotlin.Long?)?.let { activity.startTime = it }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                // The second endTime attempt uses key end_time and description No desc. Because it
                // runs after the empty-key attempt for the same parser, a non-null result here
                // overwrites whatever that attempt stored.
                try {
                    (parser.parse(
                        "kotlin.Long",
                        activity,
                        AutowiredItem(
                            "kotlin.Long",
                            "end_time",
                            0,
                            "",
                            "com.fensaren.phone_report.email.activity.ReportSendEmailActivity",
                            "endTime",
                            false,
                            "No desc.",
                        ),
                    ) as kotlin.Long?)?.let { activity.endTime = it }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                // Same pattern for startTime with key start_time: a non-null result replaces the
                // value from the empty-key attempt above, while a null keeps it.
                try {
                    (parser.parse(
                        "kotlin.Long",
                        activity,
                        AutowiredItem(
                            "kotlin.Long",
                            "start_time",
                            0,
                            "",
                            "com.fensaren.phone_report.email.activity.ReportSendEmailActivity",
                            "startTime",
                            false,
                            "No desc.",
                        ),
                    ) as kotlin.Long?)?.let { activity.startTime = it }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                // String fields follow the Long pattern. The cast is to String?, so a parser
                // returning another type throws inside this try and shopId is left as it was.
                try {
                    (parser.parse(
                        "kotlin.String",
                        activity,
                        AutowiredItem(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.fensaren.phone_report.email.activity.ReportSendEmailActivity",
                            "shopId",
                            false,
                            "",
                        ),
                    ) as kotlin.String?)?.let { activity.shopId = it }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    (parser.parse(
                        "kotlin.String",
                        activity,
                        AutowiredItem(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.fensaren.phone_report.email.activity.ReportSendEmailActivity",
                            "supplierId",
                            false,
                            "",
                        ),
                    ) as kotlin.String?)?.let { activity.supplierId = it }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                // Keyed attempt for shopId under shop_id; it runs after both empty-key String
                // attempts, so it takes precedence over them within this parser.
                try {
                    (parser.parse(
                        "kotlin.String",
                        activity,
                        AutowiredItem(
                            "kotlin.String",
                            "shop_id",
                            0,
                            "",
                            "com.fensaren.phone_report.email.activity.ReportSendEmailActivity",
                            "shopId",
                            false,
                            "No desc.",
                        ),
                    ) as kotlin.String?)?.let { activity.shopId = it }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    (parser.parse(
                        "kotlin.String",
                        activity,
                        AutowiredItem(
                            "kotlin.String",
                            "supplier_id",
                            0,
                            "",
                            "com.fensaren.phone_report.email.activity.ReportSendEmailActivity",
                            "supplierId",
                            false,
                            "No desc.",
                        ),
                    ) as kotlin.String?)?.let { activity.supplierId = it }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                // List fields are cast to ArrayList<String>?. The generic argument is erased at
                // runtime, so the cast only checks that the result is an ArrayList, and a list
                // holding non-String elements is assigned without error here.
                try {
                    (parser.parse(
                        "kotlin.collections.ArrayList<kotlin.String>",
                        activity,
                        AutowiredItem(
                            "kotlin.collections.ArrayList<kotlin.String>",
                            "",
                            0,
                            "",
                            "com.fensaren.phone_report.email.activity.ReportSendEmailActivity",
                            "roleIds",
                            false,
                            "",
                        ),
                    ) as kotlin.collections.ArrayList<kotlin.String>?)?.let { activity.roleIds = it }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                // The list returned by the parser is assigned directly to shopIds; no copy is made
                // in this method, so the activity holds that same list object.
                try {
                    (parser.parse(
                        "kotlin.collections.ArrayList<kotlin.String>",
                        activity,
                        AutowiredItem(
                            "kotlin.collections.ArrayList<kotlin.String>",
                            "",
                            0,
                            "",
                            "com.fensaren.phone_report.email.activity.ReportSendEmailActivity",
                            "shopIds",
                            false,
                            "",
                        ),
                    ) as kotlin.collections.ArrayList<kotlin.String>?)?.let { activity.shopIds = it }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    (parser.parse(
                        "kotlin.collections.ArrayList<kotlin.String>",
                        activity,
                        AutowiredItem(
                            "kotlin.collections.ArrayList<kotlin.String>",
                            "",
                            0,
                            "",
                            "com.fensaren.phone_report.email.activity.ReportSendEmailActivity",
                            "staffIds",
                            false,
                            "",
                        ),
                    ) as kotlin.collections.ArrayList<kotlin.String>?)?.let { activity.staffIds = it }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                // Keyed attempt for roleIds under role_ids. Like the other keyed attempts, it
                // comes after all empty-key attempts, so its non-null result is the one kept for
                // this parser.
                try {
                    (parser.parse(
                        "kotlin.collections.ArrayList<kotlin.String>",
                        activity,
                        AutowiredItem(
                            "kotlin.collections.ArrayList<kotlin.String>",
                            "role_ids",
                            0,
                            "",
                            "com.fensaren.phone_report.email.activity.ReportSendEmailActivity",
                            "roleIds",
                            false,
                            "No desc.",
                        ),
                    ) as kotlin.collections.ArrayList<kotlin.String>?)?.let { activity.roleIds = it }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    (parser.parse(
                        "kotlin.collections.ArrayList<kotlin.String>",
                        activity,
                        AutowiredItem(
                            "kotlin.collections.ArrayList<kotlin.String>",
                            "shop_ids",
                            0,
                            "",
                            "com.fensaren.phone_report.email.activity.ReportSendEmailActivity",
                            "shopIds",
                            false,
                            "No desc.",
                        ),
                    ) as kotlin.collections.ArrayList<kotlin.String>?)?.let { activity.shopIds = it }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                // Last attempt in the loop body: staffIds under staff_ids. A non-null result
                // overrides the empty-key staffIds value before the next parser, if any, starts
                // over from endTime.
                try {
                    (parser.parse(
                        "kotlin.collections.ArrayList<kotlin.String>",
                        activity,
                        AutowiredItem(
                            "kotlin.collections.ArrayList<kotlin.String>",
                            "staff_ids",
                            0,
                            "",
                            "com.fensaren.phone_report.email.activity.ReportSendEmailActivity",
                            "staffIds",
                            false,
                            "No desc.",
                        ),
                    ) as kotlin.collections.ArrayList<kotlin.String>?)?.let { activity.staffIds = it }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
