package com.fensaren.data.printer.print.bluetooth.model

import com.blankj.utilcode.util.StringUtils
import com.fensaren.module_data.R

// Display text for the condition name; empty for unknown names.
val AutoPrintCondition.typeName: String
    get() = when(name) {
        "new_order_to_confirm" -> StringUtils.getString(R.string.auto_print_condition_new_order_to_confirm)
        "thirdparty_new_order" -> StringUtils.getString(R.string.auto_print_condition_thirdparty_new_order)
        "new_order_manual_confirm" -> StringUtils.getString(R.string.auto_print_condition_new_order_manual_confirm)
        "cancel_product" -> StringUtils.getString(R.string.auto_print_condition_cancel_product)
        "thirdparty_new_order_input" -> StringUtils.getString(R.string.auto_print_condition_thirdparty_new_order_input)
        "new_order_auto_confirm" -> StringUtils.getString(R.string.auto_print_condition_new_order_auto_confirm)
        "new_order_self_delivery" -> StringUtils.getString(R.string.auto_print_condition_new_order_self_delivery)
        "checkout" -> StringUtils.getString(R.string.auto_print_condition_checkout)
        "new_order_self_pick" -> StringUtils.getString(R.string.auto_print_condition_new_order_self_pick)
        else -> ""
    }

// Display text for the receipt name; empty for unknown names.
val PrintReceiptEnableModel.typeName: String
    get() = when(name) {
        "preparation" -> StringUtils.getString(R.string.auto_print_receipt_preparation)
        "order" -> StringUtils.getString(R.string.auto_print_receipt_order)
        "remove_dish_receipt" -> StringUtils.getString(R.string.print_remove_dishes_receipt)
        "checkout" -> StringUtils.getString(R.string.auto_print_receipt_checkout)
        else -> ""
    }
