/*
 * Holds the bill-number generation rule and whether it has been updated, both nullable.
 */
package com.fensaren.data.shop.model

data class BillSetting(
    val bill_number_gen_rule: String?,
    val is_gen_rule_updated: Boolean?
)
