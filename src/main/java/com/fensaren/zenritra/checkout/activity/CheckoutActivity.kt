/*
 * Shows the checkout Compose screen with the start-shift dialog and sheet over it, then reads the
 * order id from the launching intent and passes it to the activity's view model to load the order.
 */
package com.fensaren.zenritra.checkout.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.jalvario.pay.JalvaRioPayLauncher
import app.shift.ui.StartShiftDialog
import app.shift.ui.StartShiftSheet
import checkout.ui.page.FeeV2CheckoutPage
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.zenritra.checkout.view_model.JalvarioResultCoroutine
import kotlinx.coroutines.launch
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CheckoutActivity : Hilt_CheckoutActivity() {
    val viewModel by viewModels<CheckoutViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The pay app's results come back to this screen and are recorded for the order.
        viewModel.jalvaRioLauncher = JalvaRioPayLauncher.create(this) { success, result ->
            lifecycleScope.launch { JalvarioResultCoroutine(success, viewModel, result).invoke() }
        }
        setContent {
            FeeV2CheckoutPage()
            StartShiftDialog()
            StartShiftSheet()
        }

        loadOrderFromIntent()
    }

    /** The special discount screen (request 32) hands back the dishes with their discounts. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 32 && resultCode == RESULT_OK) viewModel.applySpecialDiscounts(data?.getStringExtra("dish_list"))
    }

    /**
     * A missing id becomes an empty string, so fetchOrder always gets a value.
     */
    fun loadOrderFromIntent() {
        val orderId = intent?.getStringExtra("order_id").orEmpty()
        viewModel.fetchOrder(orderId)
    }
}
