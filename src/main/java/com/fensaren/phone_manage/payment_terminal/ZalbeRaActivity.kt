/*
 * Hosts the payment terminal settings screen in Compose and keeps its terminal list in step with
 * edits: the list loads once on creation and again when a returned result reports a change.
 */
package com.fensaren.phone_manage.payment_terminal

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.fensaren.phone_manage.payment_terminal.view_model.ZalbeRaViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ZalbeRaActivity : Hilt_ZalbeRaActivity() {

    /**
     * viewModels() scopes this to the activity, so it is a separate instance from the modify
     * screen's. The list changes here only through the reload or clear below.
     */
    val viewModel: ZalbeRaViewModel by viewModels()

    private fun refreshTerminals() {
        viewModel.loadTerminalList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ZalbeRaSettingPage(this, viewModel)
        }
        refreshTerminals()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, or results without data, leave the list as it is.
        if (resultCode == RESULT_OK && data != null) {
            // A deleted terminal clears the list, any other change reloads it
            if (data.getBooleanExtra("KEY_IS_DELETE", false)) {
                viewModel.terminalList.clear()
            } else {
                viewModel.loadTerminalList()
            }
        }
    }

}
