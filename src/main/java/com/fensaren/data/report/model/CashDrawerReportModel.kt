package com.fensaren.data.report.model

/**
 * Cash and Drawer Report Model
 */
data class CashDrawerReportModel(
    val difference: Long?,
    val pay_in_add_change: Long?,
    val pay_in_other: Long?,
    val pay_in_routine_deposit: Long?,
    val pay_in_total: Long?,
    val pay_out_buy_inventory: Long?,
    val pay_out_cash_withdrawal: Long?,
    val pay_out_other: Long?,
    val pay_out_total: Long?,
    val pay_in_list: List<ReportV3PrintListItemModel>?,
    val pay_out_list: List<ReportV3PrintListItemModel>?,
)
