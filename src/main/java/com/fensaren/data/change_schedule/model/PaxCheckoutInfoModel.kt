package com.fensaren.data.change_schedule.model

/**
 * Every field has a default, so a no-argument constructor exists.
 */
data class PaxCheckoutInfoModel(
    var amount: Long = 0,      // 总订单金额
    var last4: String = "",    //最后4位
    var meal_number: String? = "",   //pax id
    var table_num: String? = "",
    var tips_amount: Long = 0,  //小费
    var total: Long = 0        //合计
)
