/*
 * Shows the shop picker and closes once a shop switch is reported. Shop loading starts on the view
 * model before the Compose content is set. A collector on the view model's events turns a
 * switch_shop event into RESULT_OK for the caller.
 */
package com.fensaren.phone_manage.manage.activity

import android.app.Activity
import android.os.Bundle
import androidx.activity.viewModels
import androidx.activity.compose.setContent
import androidx.compose.material.MaterialTheme
import androidx.lifecycle.lifecycleScope
import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity
import com.fensaren.phone_manage.manage.ui.page.SelectShopPage
import com.fensaren.phone_manage.manage.view_model.SelectShopViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SelectShopActivity : Hilt_SelectShopActivity() {

    private val shopViewModel by viewModels<SelectShopViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs on every onCreate, so shops also reload after the activity is recreated.
        shopViewModel.loadShops()

        setContent {
            MaterialTheme {
                SelectShopPage()
            }
        }

        observeShopEvents()
    }

    private fun observeShopEvents() {
        // The collector belongs to lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launchWhenCreated {
            shopViewModel.events.collect { event ->
                // Close with RESULT_OK once the shop has been switched
                if (event?.event == "switch_shop") {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

}
