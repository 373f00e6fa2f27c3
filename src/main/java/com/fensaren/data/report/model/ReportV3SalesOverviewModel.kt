package com.fensaren.data.report.model

/**
 * 報表概要資料
 */
data class ReportV3SalesOverviewModel(
    /**
     * 實際銷售金額
     */
    val actual_sales: Long?,
    /**
     * 全部已收款訂單的數量
     */
    val paid_orders_quantity: Long?,
    /**
     * 應稅營業總計
     */
    val payable_tax_total: Long?,
    /**
     * 全部已退款訂單的數量
     */
    val refunded_orders_quantity: Long?,
    /**
     * 小費總計
     */
    val tips_total: Long?,
    /**
     * 已收款金額
     */
    val total_paid: Long?,
    /**
     * 已退款金額
     */
    val total_refund: Long?,
)
