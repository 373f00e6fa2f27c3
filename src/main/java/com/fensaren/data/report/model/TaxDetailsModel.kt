package com.fensaren.data.report.model

//税额详情
data class TaxDetailsModel(
    val refund_order_taxes_total: Long?,
    val taxes: List<TaxDetailsTaxModel>?
)
