/*
 * Shows the split-order Compose screen, then reads the order id and temporary charge from the
 * launching intent and passes both to the activity's view model to load the order.
 */
package com.fensaren.zenritra.split_order.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import teldato.SplitOrderPage
import com.fensaren.zenritra.split_order.view_model.SplitOrderViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SplitOrderActivity : Hilt_SplitOrderActivity() {
    val viewModel by viewModels<SplitOrderViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SplitOrderPage()
        }

        loadOrderFromIntent()
    }

    /**
     * load interested order data
     */
    fun loadOrderFromIntent() {
        // A missing id becomes an empty string and a missing charge becomes 0, so loadOrder always
        // gets non-null values.
        val orderId = intent?.getStringExtra("order_id").orEmpty()
        val orderCharge = intent?.getLongExtra("temporary_charge", 0L) ?: 0L
        viewModel.loadOrder(orderId, orderCharge)
    }
}
