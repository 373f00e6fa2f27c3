/*
 * Lists the kinds of printed paper: customer receipts by service mode, pre-checkout and checkout
 * bills, reports, temporary table codes and kitchen tickets.
 */
package com.fensaren.talmero.printer

/**
 * Constant names are lower snake case, so name() returns exactly these strings.
 */
enum class PaperType {
    /**
     * 桌台 dine in
     */
    customer_dine_in,

    /**
     * 自取 take away
     */
    customer_take_away,

    /**
     * 配送 delivery
     */
    customer_delivery,

    /**
     * 自取 self_pick_up
     */
    customer_self_pick_up,

    /**
     * 配送 self_delivery
     */
    customer_self_delivery,

    /**
     * 预结账清单
     */
    pre_checkout,

    /**
     * 结账单
     */
    checkout,

    /**
     * 报表
     */
    report,

    /**
     * 临时码
     */
    temporary_table_code,

    /**
     * 厨房配送单
     */
    kitchen_delivery,

    /**
     * 厨房制作单
     */
    kitchen_preparation,

    /**
     * 厨房减菜
     */
    kitchen_remove_dish
}
