package com.fensaren.data.order.model.detail_v2

/**
 * - amount : 金額
 * - tax : 稅別
 * - cal_method : 計算方式
 * - rate : 費率
 */
data class ServiceFeeModel(
    val amount: Long?,
    val tax: TaxModel?,
    val cal_method : CalculateMethod?,
    val rate: String?
) {
}
