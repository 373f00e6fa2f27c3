/*
 * Shows the subscription Compose page, initialises its view model, then listens for purchase
 * events so that each successful Google Play purchase reaches the view model. The router fills the
 * url field from the "url" parameter.
 */
package com.fensaren.talmero.subscription.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.fensaren.talmero.subscription.view_model.SubscriptionPageViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.events.billing.GooglePayEvents
import app.subscription.ui.SubscriptionPage
import com.therouter.router.Autowired
import com.therouter.router.Route

@AndroidEntryPoint
@Route(path = "/talmero/subscription")
class SubscriptionActivity(expired_date: String = "") : Hilt_SubscriptionActivity() {
    @Autowired(name = "url")
    @JvmField
    var url: String = expired_date

    val viewModel: SubscriptionPageViewModel by viewModels()
    fun collectEvent() {
        // Collection is held back while the lifecycle is below CREATED, and the coroutine is
        // cancelled when the activity is destroyed.
        lifecycleScope.launchWhenCreated {
            GooglePayEvents.subscriptionFlow.collect(PurchaseEventCollector(this@SubscriptionActivity))
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SubscriptionPage()
        }
        viewModel.initPage()
        collectEvent()
    }
}
