package com.fensaren.data.printer.constant

/**
 * The order receipt types a printer can be set to print; each constant is named as its type key.
 */
enum class OrderReceipt {
    customer_dine_in,
    customer_take_away,
    customer_delivery,
    customer_self_pick_up,
    customer_self_delivery,
    pre_checkout,
    checkout,
    report,
    temporary_table_code,
    refund,
}
