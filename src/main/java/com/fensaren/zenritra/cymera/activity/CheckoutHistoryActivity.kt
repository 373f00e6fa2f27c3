package com.fensaren.zenritra.cymera.activity

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.fensaren.zenritra.cymera.ui.page.CheckoutHistoryPage
import com.fensaren.zenritra.cymera.view_model.CheckoutHistoryViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@Route(path = "/zenritra/checkout/history")
class CheckoutHistoryActivity(
    @JvmField
    @Autowired(name = "order_id")
    var orderId: String? = ""
) : ComponentActivity() {

    private val viewModel by viewModels<CheckoutHistoryViewModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            CheckoutHistoryPage()
        }

        // Only null skips the load; the default empty id still reaches initPage. This runs on
        // every onCreate, so a recreated activity reloads into the same surviving view model.
        orderId?.let {
            viewModel.initPage(it)
        }
    }
}
