/*
 * Router-reachable screen that gets an order id injected by the router, sets the checkout history
 * page as Compose content, then starts the view model's load for that id.
 */
package com.fensaren.zenritra.cymera.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.fensaren.zenritra.cymera.ui.page.CheckoutHistoryPage
import com.fensaren.zenritra.cymera.view_model.CheckoutHistoryViewModel
import com.therouter.router.Autowired
import com.therouter.router.Route
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@Route(path = "/zenritra/checkout/history")
class CheckoutHistoryActivity(
    @JvmField
    @Autowired(name = "order_id")
    var orderId: String? = ""
) : Hilt_CheckoutHistoryActivity() {

    private val viewModel by viewModels<CheckoutHistoryViewModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            CheckoutHistoryPage()
        }

        // A null id skips the load, leaving the view model at its initial NoLoading state.
        orderId?.let {
            viewModel.initPage(it)
        }
    }
}
