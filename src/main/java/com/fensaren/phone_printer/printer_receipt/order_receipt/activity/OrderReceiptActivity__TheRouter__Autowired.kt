/*
 * Fills the three route fields of OrderReceiptActivity by asking each parser registered with
 * TheRouter for a value and writing every non-null result into the matching field. Each parser is
 * tried against six entries in a fixed order: the two flags without a key name, then the same
 * flags under their extra names, then the list in the same two ways. The extra names match those
 * in the activity's Autowired annotations. Every non-null result overwrites the field, so the last
 * successful entry wins: a keyed result beats an unkeyed one from the same parser, and a later
 * parser beats an earlier one. Fields that no parser fills keep their constructor defaults.
 */
package com.fensaren.phone_printer.printer_receipt.order_receipt.activity

import androidx.annotation.Keep
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

@Keep
object OrderReceiptActivity__TheRouter__Autowired {
    @JvmStatic
    val TAG = "Created by devuser, and KSP Version is 1.3.0."

    @JvmStatic
    val THEROUTER_APT_VERSION = "1.3.0"

    /**
     * Does nothing for objects that are not OrderReceiptActivity; otherwise it runs every entry
     * once per parser.
     */
    @JvmStatic
    fun autowiredInject(obj: Any) {
        var item: AutowiredItem
        var result: Any?

        if (obj is OrderReceiptActivity) {
            // Parsers are visited in the order TheRouter.parserList holds them, and each one gets all
            // six entries before the next starts.
            for (parser in TheRouter.parserList) {
                // Each entry has its own try block, so a failed parse leaves that field unchanged
                // and the remaining entries still run.
                try {
                    item = AutowiredItem(
                        "kotlin.Boolean",
                        "",
                        0,
                        "",
                        "com.fensaren.phone_printer.printer_receipt.order_receipt.activity.OrderReceiptActivity",
                        "isPrintNotMerchantPlaceOrder",
                        false,
                        "",
                    )
                    // The cast to Boolean? throws ClassCastException if the parser returns another
                    // type, and the catch below absorbs it like any other parse error.
                    result = parser.parse("kotlin.Boolean", obj, item) as kotlin.Boolean?
                    if (result != null) {
                        obj.isPrintNotMerchantPlaceOrder = result
                    }
                } catch(e: Exception) {
                    // Errors are printed only when TheRouter is in debug mode; otherwise they are
                    // dropped silently.
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    item = AutowiredItem(
                        "kotlin.Boolean",
                        "",
                        0,
                        "",
                        "com.fensaren.phone_printer.printer_receipt.order_receipt.activity.OrderReceiptActivity",
                        "isPrintOtherDeviceOrder",
                        false,
                        "",
                    )
                    result = parser.parse("kotlin.Boolean", obj, item) as kotlin.Boolean?
                    if (result != null) {
                        obj.isPrintOtherDeviceOrder = result
                    }
                } catch(e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                // Same field as the first entry, now under its extra name; because it runs later,
                // a non-null value here replaces whatever the unkeyed entry set.
                try {
                    item = AutowiredItem(
                        "kotlin.Boolean",
                        "is_print_not_merchant_place_order",
                        0,
                        "",
                        "com.fensaren.phone_printer.printer_receipt.order_receipt.activity.OrderReceiptActivity",
                        "isPrintNotMerchantPlaceOrder",
                        false,
                        "No desc.",
                    )
                    result = parser.parse("kotlin.Boolean", obj, item) as kotlin.Boolean?
                    if (result != null) {
                        obj.isPrintNotMerchantPlaceOrder = result
                    }
                } catch(e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                // Keyed entry for isPrintOtherDeviceOrder; it overrides the unkeyed result from
                // the second entry in the same way.
                try {
                    item = AutowiredItem(
                        "kotlin.Boolean",
                        "is_print_other_device_order",
                        0,
                        "",
                        "com.fensaren.phone_printer.printer_receipt.order_receipt.activity.OrderReceiptActivity",
                        "isPrintOtherDeviceOrder",
                        false,
                        "No desc.",
                    )
                    result = parser.parse("kotlin.Boolean", obj, item) as kotlin.Boolean?
                    if (result != null) {
                        obj.isPrintOtherDeviceOrder = result
                    }
                } catch(e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    item = AutowiredItem(
                        "kotlin.collections.ArrayList<com.fensaren.phone_printer.bluetooth_printer.printer.model.OrderReceiptModel>",
                        "",
                        0,
                        "",
                        "com.fensaren.phone_printer.printer_receipt.order_receipt.activity.OrderReceiptActivity",
                        "orderReceiptList",
                        false,
                        "",
                    )
                    // A non-null result replaces the list object itself rather than adding to the
                    // empty default list.
                    result = parser.parse("kotlin.collections.ArrayList<com.fensaren.phone_printer.bluetooth_printer.printer.model.OrderReceiptModel>", obj, item) as kotlin.collections.ArrayList<com.fensaren.phone_printer.bluetooth_printer.printer.model.OrderReceiptModel>?
                    if (result != null) {
                        obj.orderReceiptList = result
                    }
                } catch(e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                // Runs last, so a list found under order_receipt_list is the one the activity
                // keeps for this parser.
                try {
                    item = AutowiredItem(
                        "kotlin.collections.ArrayList<com.fensaren.phone_printer.bluetooth_printer.printer.model.OrderReceiptModel>",
                        "order_receipt_list",
                        0,
                        "",
                        "com.fensaren.phone_printer.printer_receipt.order_receipt.activity.OrderReceiptActivity",
                        "orderReceiptList",
                        false,
                        "No desc.",
                    )
                    result = parser.parse("kotlin.collections.ArrayList<com.fensaren.phone_printer.bluetooth_printer.printer.model.OrderReceiptModel>", obj, item) as kotlin.collections.ArrayList<com.fensaren.phone_printer.bluetooth_printer.printer.model.OrderReceiptModel>?
                    if (result != null) {
                        obj.orderReceiptList = result
                    }
                } catch(e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

}
