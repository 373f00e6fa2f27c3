package com.fensaren.talmero.settlement.model

import com.fensaren.data.change_schedule.model.RecordsModel
import java.io.Serializable

/**
 * 修改 tips
 */
data class EditTipsModel(
    val checkoutRecordId: String,
    val paymentMethod: String,
    var amount: Long,
    val checkoutAmount: Long,
    val checkoutTime: Long,
    val recordsModel: RecordsModel
) : Serializable
