/*
 * Picks one of two settlement screens at runtime. A loading view shows until the JalvaRio view
 * model's callback supplies a flag. The flag then composes either the JalvaRio page or the general
 * settlement page, each with a one-time start-up call on its own view model.
 */
package com.fensaren.talmero.settlement.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.fensaren.talmero.settlement.page.JalvaRioSettlementPage
import com.fensaren.talmero.settlement.page.settlementPage
import com.fensaren.talmero.settlement.view_model.JalvaRioSettlementViewModel
import com.fensaren.talmero.settlement.view_model.SettlementViewModel
import com.fensaren.talmero.ui.view.CommonLoading
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SettlementActivity : Hilt_SettlementActivity() {

    private val settlementViewModel: SettlementViewModel by viewModels()
    private val jalvaRioSettlementViewModel: JalvaRioSettlementViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before setContent, so the JalvaRio view model gets this activity's lifecycle
        // events even when the general page is the one shown.
        lifecycle.addObserver(jalvaRioSettlementViewModel)
        setContent { Content() }
    }

    @Composable
    private fun Content() {

        // Stays null (loading) until the view model reports which settlement flow applies
        var isDeJaVo by remember { mutableStateOf<Boolean?>(null) }

        LaunchedEffect(Unit) {
            // This callback is the only writer of isDeJaVo. For example, a callback of false swaps
            // the loading view for settlementPage. Keyed on Unit, so it is not restarted by
            // recomposition.
            jalvaRioSettlementViewModel.refreshTipsInput(this@SettlementActivity) {
                isDeJaVo = it
            }
        }

        when (isDeJaVo) {
            true -> {
                JalvaRioSettlementPage()
                // Starts when this branch enters composition and is cancelled if the flag later
                // changes, so observation runs only while the JalvaRio page is shown.
                LaunchedEffect(Unit) {
                    jalvaRioSettlementViewModel.observeEvents()
                }
            }

            false -> {
                settlementPage()
                LaunchedEffect(Unit) {
                    settlementViewModel.startObservingUnsettled()
                }
            }

            null -> {
                CommonLoading(modifier = Modifier.fillMaxSize())
            }
        }
    }
}
