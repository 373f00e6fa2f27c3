/*
 * Names the printable report kinds as enum constants in lowercase snake case, so each constant's
 * name is that literal text; they cover self-operated order breakdowns, cash drawer, tax, tips,
 * third-party orders, payments and staff.
 */
package com.fensaren.data.printer.template

enum class NewReportTypes {
    completed_self_operated_orders_summary,

    completed_self_operated_orders_type,

    completed_self_operated_orders_source,

    self_operated_order_category_sale_report,

    self_operated_order_product_sale_report,

    self_operated_order_extra_needing_report,

    self_operated_order_extra_option_report,

    cash_drawer_report,

    self_operated_order_special_case,

    self_operated_order_tax_report,

    tips_report,

    completed_3rd_orders_summary,

    checkout_payment_method,

    checkout_payment_card,

    staff_management_with_waiter,

    staff_management_with_cashier,
}
