/*
 * Copies route parameters into a NewReportPrintActivity's four fields. For each parser from
 * TheRouter, it asks in turn for endTime and startTime as Long and for shopId and shopName as
 * String, first with an empty key and then with the route key. Every non-null result is cast and
 * assigned, and each attempt has its own try, so one failure skips only that assignment.
 */
package com.fensaren.phone_report.report_print.activity

import androidx.annotation.Keep
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

@Keep
object NewReportPrintActivity__TheRouter__Autowired {
	@JvmStatic
	fun autowiredInject(obj: Any) {
		// Any other object is ignored and nothing is assigned.
		if (obj is NewReportPrintActivity) {
			val params = obj
			// Parsers run in list order, and each can overwrite what an earlier one set, so the
			// last parser that returns non-null for a field decides its value.
			TheRouter.parserList.forEach { parser ->
				try {
					parser.parse<Any?>("kotlin.Long", params, AutowiredItem("kotlin.Long", "", 0, "", "com.fensaren.phone_report.report_print.activity.NewReportPrintActivity", "endTime", false, ""))?.let {
						params.endTime = it as Long
					}
				} catch (e: Exception) {
					// A failed parse or cast, such as a result that is not a Long, is swallowed
					// and the field keeps its prior value. The stack trace is printed only in
					// debug mode.
					if (TheRouter.isDebug) {
						e.printStackTrace()
					}
				}
				try {
					parser.parse<Any?>("kotlin.Long", params, AutowiredItem("kotlin.Long", "", 0, "", "com.fensaren.phone_report.report_print.activity.NewReportPrintActivity", "startTime", false, ""))?.let {
						params.startTime = it as Long
					}
				} catch (e: Exception) {
					if (TheRouter.isDebug) {
						e.printStackTrace()
					}
				}
				try {
					// This runs after the empty-key attempt for endTime, so if both return a
					// value, the one read under end_time remains. If this returns null, the
					// earlier value or the default 0 stays.
					parser.parse<Any?>("kotlin.Long", params, AutowiredItem("kotlin.Long", "end_time", 0, "", "com.fensaren.phone_report.report_print.activity.NewReportPrintActivity", "endTime", false, "No desc."))?.let {
						params.endTime = it as Long
					}
				} catch (e: Exception) {
					if (TheRouter.isDebug) {
						e.printStackTrace()
					}
				}
				try {
					parser.parse<Any?>("kotlin.Long", params, AutowiredItem("kotlin.Long", "start_time", 0, "", "com.fensaren.phone_report.report_print.activity.NewReportPrintActivity", "startTime", false, "No desc."))?.let {
						params.startTime = it as Long
					}
				} catch (e: Exception) {
					if (TheRouter.isDebug) {
						e.printStackTrace()
					}
				}
				try {
					parser.parse<Any?>("kotlin.String", params, AutowiredItem("kotlin.String", "", 0, "", "com.fensaren.phone_report.report_print.activity.NewReportPrintActivity", "shopId", false, ""))?.let {
						params.shopId = it as String
					}
				} catch (e: Exception) {
					if (TheRouter.isDebug) {
						e.printStackTrace()
					}
				}
				try {
					parser.parse<Any?>("kotlin.String", params, AutowiredItem("kotlin.String", "", 0, "", "com.fensaren.phone_report.report_print.activity.NewReportPrintActivity", "shopName", false, ""))?.let {
						params.shopName = it as String
					}
				} catch (e: Exception) {
					if (TheRouter.isDebug) {
						e.printStackTrace()
					}
				}
				try {
					// As with the times, the value read under shop_id overrides the empty-key
					// result from just above.
					parser.parse<Any?>("kotlin.String", params, AutowiredItem("kotlin.String", "shop_id", 0, "", "com.fensaren.phone_report.report_print.activity.NewReportPrintActivity", "shopId", false, "No desc."))?.let {
						params.shopId = it as String
					}
				} catch (e: Exception) {
					if (TheRouter.isDebug) {
						e.printStackTrace()
					}
				}
				try {
					parser.parse<Any?>("kotlin.String", params, AutowiredItem("kotlin.String", "shop_name", 0, "", "com.fensaren.phone_report.report_print.activity.NewReportPrintActivity", "shopName", false, "No desc."))?.let {
						params.shopName = it as String
					}
				} catch (e: Exception) {
					if (TheRouter.isDebug) {
						e.printStackTrace()
					}
				}
			}
		}
	}

	@JvmStatic
	val THEROUTER_APT_VERSION = "1.3.0"

	@JvmStatic
	val TAG = "Created by sampledev, and KSP Version is 1.3.0."
}
