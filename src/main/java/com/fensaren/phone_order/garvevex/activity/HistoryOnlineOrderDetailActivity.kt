/*
 * Shows the details of one online order: onCreate hosts a Compose page, asks the view model to
 * load the order named by orderId, then listens to the view model's events, so both routed fields
 * must already be set when onCreate runs.
 */
package com.fensaren.phone_order.garvevex.activity

import androidx.activity.compose.setContent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity
import com.fensaren.phone_order.R
import com.fensaren.phone_order.garvevex.view_model.HistoryOnlineOrderDetailViewModel
import com.therouter.router.Autowired
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import page.HistoryOnlineOrderDetailPage

/**
 * Every constructor parameter has a default, so Kotlin also emits the no-argument constructor the
 * system needs to create the activity.
 */
@AndroidEntryPoint
class HistoryOnlineOrderDetailActivity(
    @Autowired(name = "order_id")
    @JvmField
    var orderId: String = "",

    @Autowired(name = "back_main")
    @JvmField
    var backMain: Boolean = false
) : Hilt_HistoryOnlineOrderDetailActivity() {
    val viewModel: HistoryOnlineOrderDetailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            HistoryOnlineOrderDetailPage(backMain)
        }

        viewModel.loadDetail(orderId)

        lifecycleScope.launch {
            viewModel.eventFlow.collect {
                // A null event, or any event name other than the cancel failure, is ignored.
                when (it?.event) {
                    "order_cancel_failed" -> {
                        Toast.makeText(this@HistoryOnlineOrderDetailActivity, getString(R.string.common_fail), Toast.LENGTH_SHORT).show()
                    }

                    else -> {}
                }
            }
        }
    }
}
