/*
 * Holds one bar tab entry as plain data, filled by JSON mapping.
 */
package com.fensaren.data.bar_tab.model

import com.google.gson.annotations.SerializedName
import com.fensaren.data.order.model.detail_v2.PreAuthListItemModel

/**
 * Every property is nullable, so missing keys are allowed; only paidStatus reads a different JSON
 * key, paid_status.
 */
data class BarTabListItemModel(
    val amount: Long?,
    val auth_amount: Long?,
    val currency: String?,
    val customer_name: String?,
    val duration: Long?,
    val id: String?,
    val order_id: String?,
    val status: String?,
    val pre_auth_list: List<PreAuthListItemModel>?,
    @SerializedName("paid_status")
    val paidStatus: String?
)
