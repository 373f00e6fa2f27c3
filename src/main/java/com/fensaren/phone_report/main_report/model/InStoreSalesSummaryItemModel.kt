/*
 * Sales summary row with a Long amount and flags asking for a minus or plus sign.
 */
package com.fensaren.phone_report.main_report.model

class InStoreSalesSummaryItemModel (
    val title: String,
    val amount: Long,
    val isNeedMinusSign: Boolean = false,
    val isNeedPlusSign: Boolean = false
)
