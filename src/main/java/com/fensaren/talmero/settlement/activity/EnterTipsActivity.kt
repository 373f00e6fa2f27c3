/*
 * Shows the tip-entry Compose screen in a Hilt-injected activity, then asks the view model to load
 * shift data.
 */
package com.fensaren.talmero.settlement.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.settlement.entertips.showEnterTipsPage
import com.fensaren.talmero.settlement.view_model.EnterTipsViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EnterTipsActivity : Hilt_EnterTipsActivity() {

    val viewModel: EnterTipsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            showEnterTipsPage()
        }
        // Runs on every onCreate, so a recreated activity calls it again on the same retained view
        // model.
        viewModel.loadShiftInfo()
    }
}
