/*
 * Result of creating a bar tab: an async-auth flag and a payment record id, each read from its
 * SerializedName key.
 */
package com.fensaren.data.bar_tab.model

import com.google.gson.annotations.SerializedName

data class CreateBarTabResp(
    @SerializedName("is_auth_async") val isAuthAsync: Boolean,
    @SerializedName("payment_record_id") val paymentRecordId: String,
)
