/*
 * Gson fills this holder from JSON with one nullable record id.
 */
package com.fensaren.data.order.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class OrderCancelResultModel {
    @SerializedName("food_back_record_id")
    var foodBackRecordId: String? = null
        /**
         * Gson sets the field by reflection, so other code only reads it.
         */
        private set

}
