/*
 * Shows the settlement record screen: the view model observes this activity's lifecycle, and the
 * composed body shows a full-screen loading view until loadDeviceId returns, then the record page.
 */
package com.fensaren.talmero.settlement.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.fensaren.talmero.settlement.page.DeepLinkingSettlementRecordPage
import com.fensaren.talmero.settlement.view_model.SettlementRecordViewModel
import com.fensaren.talmero.ui.view.CommonLoading
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SettlementRecordActivity : Hilt_SettlementRecordActivity() {
    val viewModel by viewModels<SettlementRecordViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must be a LifecycleObserver, and it gets this activity's lifecycle events
        // from here on.
        lifecycle.addObserver(viewModel)
        setContent {
            SettlementContent()
        }
    }

    @Composable
    private fun SettlementContent() {
        // Stays null until the view model has answered; a loading view is shown meanwhile
        val enableState = remember { mutableStateOf<Boolean?>(null) }
        // Keyed on Unit, the load runs once and not on recomposition; remember does not survive
        // activity recreation, so a rotation loads again.
        LaunchedEffect(Unit) { enableState.value = viewModel.loadDeviceId(this@SettlementRecordActivity) }
        // Only null is tested, so a true or a false result both open the page.
        if (enableState.value == null) CommonLoading(Modifier.fillMaxSize())
        else DeepLinkingSettlementRecordPage()
    }

}
