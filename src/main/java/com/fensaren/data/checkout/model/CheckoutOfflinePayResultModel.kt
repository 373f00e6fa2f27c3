/*
 * Holds an offline payment's outcome: its amount, its channel and record identifiers, its status
 * and failure reason, any dishes that failed, and a nested third-party response.
 */
package com.fensaren.data.checkout.model

import com.google.gson.annotations.SerializedName

/**
 * Only thirdPartyResponse maps to a JSON key that differs from its property name. Gson reads the
 * other fields under their own names.
 */
data class CheckoutOfflinePayResultModel(
    val amount: Long?,
    val checkout_record_id: String? = "",
    val currency: String? = "",
    val external_channel: String? = "",
    val external_payment_id: String? = "",
    val is_order_closed: Boolean? = false,
    val is_sync: Boolean = false,
    val payment_channel: String? = "",
    val payment_sub_channel: String? = "",
    val payment_form: String? = "",
    val payment_id: String = "",
    val payment_no: String? = "",
    val payment_time: Long? = 0,
    val payment_status: String?,
    val error_dishes_items: List<ErrorDishesItemsModel>? = emptyList(),
    val failed_reason: String?,
    val terminal_invoice_number: String? = "",
    val payment_record_id: String? = "",
    @SerializedName("third_party_response")
    val thirdPartyResponse: ThirdPartyResponseModel? = null,
)
