/*
 * Hosts the order-transfer screen. It reads the order id from the launching intent, renders the
 * Compose page and hands the id to the Hilt-provided view model, which starts loading staff. It
 * then collects the view model's event flow. When the close event arrives after a successful
 * transfer, it returns RESULT_OK to the caller and finishes.
 */
package com.fensaren.phone_table.transfer.activity

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.fensaren.phone_table.transfer.ui.OrderTransferPage
import com.fensaren.phone_table.transfer.viewModel.OrderTransferViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * 转移订单-选择员工转移到指定用户名下
 */
@AndroidEntryPoint
class OrderTransferActivity : Hilt_OrderTransferActivity() {

    val viewModel by viewModels<OrderTransferViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val orderId = intent.getStringExtra("params_order_id")
        intent.getStringExtra("params_user_id")
        setContent {
            OrderTransferPage()
        }
        viewModel.initOrder(orderId)
        observeCloseEvent()
    }

    private fun observeCloseEvent() {
        lifecycleScope.launchWhenCreated {
            viewModel.eventFlow.collect {
                // Events are matched by their string; the initial null value and any other event
                // fall through with no action.
                when (it?.event) {
                    "table_detail_page_to_transfer_close_page" -> {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
        }
    }
}
