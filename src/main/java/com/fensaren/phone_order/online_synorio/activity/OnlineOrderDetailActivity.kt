/*
 * Shows an online order's detail screen. The routed order id and status, which stay empty strings
 * if nothing sets them, are handed to the view model to start loading, and the shared composable
 * becomes the content.
 */
package com.fensaren.phone_order.online_synorio.activity

import androidx.activity.compose.setContent
import online_synorio.page.OnlineOrderDetailPage
import android.os.Bundle
import androidx.activity.viewModels
import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity
import com.fensaren.phone_order.online_synorio.view_model.OnlineOrderDetailViewModel
import com.therouter.router.Autowired
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class OnlineOrderDetailActivity(
    @Autowired(name = "order_id")
    var orderId: String = "",
    @Autowired(name = "order_status")
    var orderStatus: String = ""
) : Hilt_OnlineOrderDetailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewModels() keeps the same instance across recreation, but this call runs on every
        // onCreate, so the detail is fetched again each time.
        val model: OnlineOrderDetailViewModel by viewModels()
        model.loadOrderDetail(orderId, orderStatus)

        setContent { OnlineOrderDetailPage() }
    }
}
