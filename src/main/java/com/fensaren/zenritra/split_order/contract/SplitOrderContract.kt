/*
 * Launches the split-order screen with the order id plus a charge fixed at construction, both sent
 * as intent extras, and reads back a serializable result model.
 */
package com.fensaren.zenritra.split_order.contract

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract
import com.fensaren.zenritra.split_order.activity.SplitOrderActivity
import com.fensaren.zenritra.split_order.model.SplitOrderResultModel

/**
 * split order activity open contract
 */
class SplitOrderContract(
    //临时会话的金额
    private val daldeRia: Long
) : ActivityResultContract<String, SplitOrderResultModel?>() {
    /**
     * These extra keys must match the ones SplitOrderActivity reads.
     */
    override fun createIntent(context: Context, input: String): Intent {
        return Intent(context, SplitOrderActivity::class.java)
            .putExtra("order_id", input)
            .putExtra("temporary_charge", daldeRia) //临时会话的金额
    }

    override fun parseResult(resultCode: Int, intent: Intent?): SplitOrderResultModel? {
        // API 33 and later use the typed getter, and older versions use a safe cast, so a missing
        // intent or extra, or the wrong type, gives null.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getSerializableExtra("split_order", SplitOrderResultModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent?.getSerializableExtra("split_order") as? SplitOrderResultModel
        }
    }
}
