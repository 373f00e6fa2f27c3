/*
 * Hosts the temporary-charge screen by loading the charges passed in the launching intent into the
 * view model, showing the composable UI and listening for view-model events until the user
 * confirms.
 */
package com.fensaren.zenritra.temporary_price.activity

import android.os.Build
import android.os.Bundle

import androidx.activity.compose.setContent
import app.checkout.ui.DaldeRiaPage
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import com.fensaren.zenritra.temporary_price.model.AdditionalCharges
import com.fensaren.zenritra.temporary_price.view_model.DaldeRiaViewModel

import dagger.hilt.android.AndroidEntryPoint

import java.util.UUID

import kotlinx.coroutines.launch

@AndroidEntryPoint
class DaldeRiaActivity : Hilt_DaldeRiaActivity() {

    val viewModel: DaldeRiaViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            DaldeRiaPage()
        }

        // On API 33 and above the typed overload is used, and older releases use a safe cast, so a
        // missing or wrong-typed extra gives null and no charges are loaded.
        val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getSerializableExtra("temporary_charge", AdditionalCharges::class.java)
        } else {
            intent?.getSerializableExtra("temporary_charge") as? AdditionalCharges
        }
        // Each charge gets a fresh random UUID key, so two equal charges stay separate entries
        // instead of overwriting each other. A view model kept over a configuration change
        // (lastNonConfigurationInstance set) already holds them.
        if (lastNonConfigurationInstance == null) data?.additionalCharges?.forEach { charge ->
            viewModel.charges[UUID.randomUUID().toString()] = charge
        }

        // Collection runs in the activity's lifecycle scope, so it ends when the activity is
        // destroyed.
        lifecycleScope.launch {
            viewModel.events.collect(ChargeConfirmCollector(this@DaldeRiaActivity))
        }
    }
}
