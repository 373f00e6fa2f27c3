/*
 * Defines how the confirm-order screen is launched and what it returns. The caller supplies a
 * Bundle whose keys are the constants below, and it gets back the ids of sold-out dishes.
 */
package com.fensaren.phone_order.confirm_order.contract

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.fensaren.phone_order.confirm_order.activity.ConfirmOrderActivity

class ConfirmOrderContract : ActivityResultContract<Bundle, Array<String>>() {
    companion object {
        const val IS_OPEN_SEAT_ORDER: String = "is_open_seat_order"
        const val PEOPLE_DINING_NUMBER: String = "people_dining_number"
        const val SOLD_OUT_DISHES: String = "sold_out_dishes"

        const val CAR_DISHES: String = "car_dishes"

        /**
         * tableId: 點餐台
         */
        const val TABLE_ID: String = "table_id"
        const val TABLE_NAME: String = "table_name"
        const val ORDER_TYPE: String = "order_type"
        const val ORDER_ID: String = "order_id"
        const val DELIVERY_PLATFORM: String = "platform"

    }

    /**
     * The input Bundle is copied as-is into the extras, so its keys must match the ones
     * ConfirmOrderActivity reads.
     */
    override fun createIntent(context: Context, input: Bundle): Intent {
        return Intent(context, ConfirmOrderActivity::class.java)
            .putExtras(input)
    }

    /**
     * The result code is ignored. A missing intent or missing SOLD_OUT_DISHES extra, as when the
     * screen closes without setting a result, gives an empty array rather than null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Array<String> {
        return intent?.getStringArrayExtra(SOLD_OUT_DISHES) ?: emptyArray()
    }
}
