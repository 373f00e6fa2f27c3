/*
 * Groups the pay-in and pay-out option lists under an optional shop id.
 */
package com.fensaren.data.shop.model

data class CashDrawerSetting(
    val pay_in_option_list: List<CashOperationOption>?,
    val pay_out_option_list: List<CashOperationOption>?,
    val shop_id: String?
)
