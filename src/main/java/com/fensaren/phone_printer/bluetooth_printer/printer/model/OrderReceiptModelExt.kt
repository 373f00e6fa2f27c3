/*
 * Gives each receipt's PaperType a localized display name, read from string resources through
 * StringUtils. The name is looked up again each time the property is read, so it follows the
 * current app language.
 */
package com.fensaren.phone_printer.bluetooth_printer.printer.model

import com.blankj.utilcode.util.StringUtils
import com.fensaren.talmero.printer.PaperType
import com.fensaren.phone_printer.R

val OrderReceiptModel.paperTypeName: String
    get() = when (this.pagerType) {
        PaperType.customer_dine_in -> StringUtils.getString(
            R.string.printer_dine_in_order_receipt
        )

        PaperType.customer_take_away -> StringUtils.getString(
            R.string.printer_takeaway_order_receipt
        )

        PaperType.customer_delivery -> StringUtils.getString(
            R.string.printer_delivery_order_receipt
        )

        PaperType.customer_self_pick_up -> StringUtils.getString(
            R.string.printer_self_pick_up_order_receipt
        )

        PaperType.customer_self_delivery -> StringUtils.getString(
            R.string.printer_self_delivery_order_receipt
        )

        PaperType.pre_checkout -> StringUtils.getString(R.string.print_prepaid_receipt)
        PaperType.checkout -> StringUtils.getString(R.string.printer_check_out_receipt)
        PaperType.report -> StringUtils.getString(R.string.printer_report_receipt)
        PaperType.temporary_table_code -> StringUtils.getString(
            R.string.code_temporary_code
        )

        // kitchen_delivery and kitchen_preparation use separate preparation strings, so delivery
        // tickets can be told apart.
        PaperType.kitchen_delivery -> StringUtils.getString(
            R.string.printer_preparation_receipt_delivery
        )

        PaperType.kitchen_preparation -> StringUtils.getString(R.string.printer_preparation_receipt)
        PaperType.kitchen_remove_dish -> StringUtils.getString(R.string.print_remove_dishes_receipt)
    }
