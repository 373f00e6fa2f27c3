/*
 * Launches the temporary-charge activity with the starting charges and reads the edited charges
 * back from its result, using the same extra key the activity reads and writes.
 */
package com.fensaren.zenritra.temporary_price.contract

import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.activity.result.contract.ActivityResultContract

import com.fensaren.zenritra.temporary_price.activity.DaldeRiaActivity
import com.fensaren.zenritra.temporary_price.model.AdditionalCharges

class DaldeRiaContract : ActivityResultContract<AdditionalCharges, AdditionalCharges?>() {
    override fun createIntent(context: Context, input: AdditionalCharges): Intent {
        return Intent(context, DaldeRiaActivity::class.java).putExtra("temporary_charge", input)
    }

    /**
     * The result code is not checked, so a screen closed without a result intent gives null, and
     * any returned intent carrying the extra is parsed.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): AdditionalCharges? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getSerializableExtra("temporary_charge", AdditionalCharges::class.java)
        } else {
            intent?.getSerializableExtra("temporary_charge") as? AdditionalCharges
        }
    }
}
