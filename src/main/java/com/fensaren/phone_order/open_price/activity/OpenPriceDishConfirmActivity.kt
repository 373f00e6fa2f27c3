/*
 * Shows the open-price dish confirmation screen. It asks a view model scoped to this activity to
 * load the bill for the routed order id, then hands the screen's Compose content to the base
 * activity.
 */
package com.fensaren.phone_order.open_price.activity

import androidx.activity.compose.setContent
import com.fensaren.phone_order.open_price.ui.page.OpenPriceDishConfirmPage
import android.os.Bundle
import androidx.activity.viewModels
import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity
import com.fensaren.phone_order.open_price.view_model.OpenPriceDishConfirmViewModel
import com.therouter.router.Autowired
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class OpenPriceDishConfirmActivity(
    @Autowired(name = "order_id")
    @JvmField
    var orderId: String? = ""
) : Hilt_OpenPriceDishConfirmActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val openPriceDishConfirmViewModel by viewModels<OpenPriceDishConfirmViewModel>()
        // A null orderId skips loading, so loadState stays at its initial value. An empty string
        // still triggers a load, and a load is issued again on every onCreate.
        orderId?.let { id -> openPriceDishConfirmViewModel.loadDishes(id) }
        setContent { OpenPriceDishConfirmPage() }
    }
}
