/*
 * An activity that takes two string parameters, a sub-order id and a parent order status, hands
 * them to its view model's load call, and then sets the screen content. It then listens to the
 * view model's event stream. Cancel or confirm success sets RESULT_OK and closes the activity,
 * while the listed failures show a short toast. A result returned for request code 262 has its
 * selected id list forwarded to the view model.
 */
package com.fensaren.phone_order.fenveno.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity
import com.fensaren.phone_order.fenveno.view_model.SubOrderDetailViewModel
import com.therouter.router.Autowired
import dagger.hilt.android.AndroidEntryPoint
import fenveno.page.SubOrderDetailPage
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SubOrderDetailActivity(
    subOrderId: String = "",
    parentOrderStatus: String = "",
) : Hilt_SubOrderDetailActivity() {

    /**
     * Created lazily on first access, which happens in onCreate, and scoped to this activity.
     */
    val viewModel: SubOrderDetailViewModel by viewModels()

    /**
     * Starts as the constructor default, which is "" when the activity is built with no arguments.
     * The router injector overwrites it with a non-null parsed value when one is found.
     */
    @JvmField
    @Autowired(name = "sub_order_id")
    var subOrderId: String = subOrderId

    @JvmField
    @Autowired(name = "parent_order_status")
    var parentOrderStatus: String = parentOrderStatus

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // load reads both fields only at this point, so injection must have finished before this
        // line, and later changes to the fields are not passed on.
        viewModel.loadData(subOrderId, parentOrderStatus)

        setContent { SubOrderDetailPage() }

        lifecycleScope.launch {
            // Collection runs in lifecycleScope, so it stops when the activity is destroyed. A
            // null event, or a name not listed here, falls into the empty else branch and is
            // ignored.
            viewModel.eventFlow.collect { event ->
                when (event?.event) {
                    "order_cancel_success" -> {
                        // The cancel and confirm success cases both report RESULT_OK to the caller
                        // before closing.
                        setResult(RESULT_OK)
                        finish()
                    }
                    "order_cancel_failed" -> {
                        Toast.makeText(this@SubOrderDetailActivity, "", Toast.LENGTH_SHORT).show()
                    }
                    "order_confirm_failed" -> {
                        Toast.makeText(this@SubOrderDetailActivity, "", Toast.LENGTH_SHORT).show()
                    }
                    "order_confirm_success" -> {
                        setResult(RESULT_OK)
                        finish()
                    }
                    "mark_as_abnormal_failed" -> {
                        Toast.makeText(this@SubOrderDetailActivity, "", Toast.LENGTH_SHORT).show()
                    }
                    "mark_as_normal_failed" -> {
                        Toast.makeText(this@SubOrderDetailActivity, "", Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                    }
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for this request code is handled. Null data or a missing extra becomes
        // an empty list, so the view model still receives a list.
        if (requestCode == 262 && resultCode == RESULT_OK) {
            val selectedIds = data?.getStringArrayListExtra("select_sup_ids") ?: emptyList<String>()
            viewModel.printSubOrder(selectedIds.toMutableList())
        }
    }

}
