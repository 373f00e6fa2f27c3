/*
 * Hosts the PIN login screen: it adjusts screen resolution from the display metrics, sets the
 * Compose content, starts collecting view model events, and registers the view model as a
 * lifecycle observer.
 */
package com.fensaren.phone_login.pin.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.fensaren.phone_login.pin.viewModel.PinLoginViewModel
import com.fensaren.phone_login.pin.ui.PinLoginPage
import screen.density.DisplayDensityScaler

class PinLoginActivity : Hilt_PinLoginActivity() {

    val viewModel by viewModels<PinLoginViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DisplayDensityScaler.scaleForWidth(resources.displayMetrics)
        setContent { PinLoginPage() }
        collectEvents()
        // The view model is attached as an observer, so it receives this activity's lifecycle
        // callbacks.
        lifecycle.addObserver(viewModel)
    }

    // Back navigation is disabled on the PIN login screen
    override fun onBackPressed() {
    }

    private fun collectEvents() {
        // Collection is suspended whenever the activity drops below resumed, so events are handled
        // only while the screen is in the foreground.
        lifecycleScope.launchWhenResumed {
            viewModel.eventFlow.collect(EventFlowCollector(this@PinLoginActivity))
        }
    }

}
