package com.fensaren.data.checkout.fee.model

/**
 * 营销活动优惠额度
 */
data class CalcSpecialAmountModel(
    var discount: Long = 0, //优惠合计额度
    var taxDicount: Long = 0, //优惠合计额度里，包含的税
    var total: Long = 0 //优惠合计额度
)
