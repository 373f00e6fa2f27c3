/*
 * Gson maps the JSON key food_back_record_id onto dishRefundRecordId, which is left null when the
 * key is missing.
 */
package com.fensaren.data.table.model

import com.google.gson.annotations.SerializedName

data class DishRefundResultModel(
    @SerializedName("food_back_record_id")
    val dishRefundRecordId: String? = null,
) {
}
