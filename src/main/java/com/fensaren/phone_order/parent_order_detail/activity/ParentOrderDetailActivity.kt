/*
 * Shows one parent order's detail screen and reacts to the ViewModel's events. onCreate registers
 * the ViewModel as a lifecycle observer, composes the page with the start-shift dialog and sheet,
 * and loads shop settings and the current user. It then collects two event flows for as long as
 * the activity's lifecycle scope lives. Results from activities started elsewhere come back
 * through onActivityResult and reload the order or print chosen sub-order dishes.
 */
package com.fensaren.phone_order.parent_order_detail.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.fensaren.talmero.manage.shift.view_model.ShiftViewModel
import com.fensaren.phone_order.R
import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel
import com.therouter.router.Autowired
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import app.sheet.ParentOrderDetailPage
import app.shift.ui.StartShiftDialog
import app.shift.ui.StartShiftSheet

/**
 * The three router fields keep their constructor defaults unless something writes them before
 * onCreate reads them.
 */
@AndroidEntryPoint
class ParentOrderDetailActivity(
    @Autowired(name = "order_id")
    @JvmField
    var orderId: String = "",

    @Autowired(name = "back_main")
    @JvmField
    var backMain: Boolean = false,

    @Autowired(name = "order_paid")
    @JvmField
    var orderPaid: Boolean = false,
) : Hilt_ParentOrderDetailActivity() {

    /**
     * Shared by the composed page, the lifecycle observer registration and both collectors below.
     */
    val viewModel: ParentOrderDetailViewModel by viewModels()

    private val shiftViewModel: ShiftViewModel by viewModels()

    /**
     * Results with any other request code, or without RESULT_OK, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == 2 && resultCode == Activity.RESULT_OK -> {
                viewModel.reloadOrderDetail()
            }

            requestCode == 262 && resultCode == Activity.RESULT_OK -> {
                // A missing extra becomes an empty list, so printSubOrderDishes always gets a
                // non-null list.
                val selectSupIds = data?.getStringArrayListExtra("select_sup_ids") ?: emptyList()
                viewModel.printSubOrderDishes(selectSupIds)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel must implement LifecycleObserver to be registered here, and it then
        // follows this activity's lifecycle events.
        lifecycle.addObserver(viewModel)

        setContent {
            ParentOrderDetailPage(backMain, orderPaid)
            StartShiftDialog()
            StartShiftSheet()
        }

        // Called again when an urge succeeds, with the same orderId.
        viewModel.loadShopSettings(orderId)
        shiftViewModel.loadCurrentUser()

        lifecycleScope.launch {
            // Only the "order_start_shift" event raises the shift alert, and null events fall
            // through untouched.
            viewModel.startShiftEvent.collect { event ->
                if (event?.event == "order_start_shift") {
                    shiftViewModel.setAlertShown(true)
                }
            }
        }

        // 各种事件处理
        lifecycleScope.launch {
            viewModel.eventFlow.collect { event ->
                when (event?.event ?: return@collect) {
                    "order_cancel_success" -> {
                        this@ParentOrderDetailActivity.finish()
                    }
                    "order_cancel_failed" -> {
                        Toast.makeText(this@ParentOrderDetailActivity, "", Toast.LENGTH_SHORT).show()
                    }
                    "order_urge_success" -> {
                        viewModel.loadShopSettings(orderId)
                    }
                    "order_refund_failed" -> {
                        Toast.makeText(this@ParentOrderDetailActivity, getString(R.string.pax_refund_fail), Toast.LENGTH_SHORT).show()
                    }

                    "event_order_refund_success" -> {
                        Toast.makeText(this@ParentOrderDetailActivity, getString(R.string.pax_refund_success), Toast.LENGTH_SHORT).show()
                    }

                    "event_change_schedule_query_failed" -> {
                        Toast.makeText(this@ParentOrderDetailActivity, getString(R.string.common_network_error_tips), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
