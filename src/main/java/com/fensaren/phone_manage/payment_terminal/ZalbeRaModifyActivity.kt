/*
 * Shows the edit page for one third-party terminal, held in params, and hands the edited values
 * back to the caller as result extras. The injector object below writes params directly, and the
 * same value goes to both the Compose page and the view model.
 */
package com.fensaren.phone_manage.payment_terminal

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.fensaren.data.checkout.model.ThirdPartyTerminalItemModel
import com.fensaren.phone_manage.payment_terminal.view_model.ZalbeRaViewModel
import com.therouter.router.Autowired
import dagger.hilt.android.AndroidEntryPoint

/**
 * Every constructor parameter has a default, so Kotlin also gives this class the no-argument
 * constructor Android needs to create it.
 */
@AndroidEntryPoint
class ZalbeRaModifyActivity(
    @Autowired
    @JvmField
    var params: ThirdPartyTerminalItemModel? = null
) : Hilt_ZalbeRaModifyActivity() {
    val viewModel: ZalbeRaViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ZalbeRaModifyPage(this, viewModel, params)
        }
        // params may still be null here if nothing was injected.
        viewModel.initTerminal(this, params)
    }

     /**
      * Stores the values under KEY_* extras. ZalbeRaActivity reads only KEY_IS_DELETE. The
      * result reaches the caller when this activity finishes.
      */
     fun finishWithResult(
        ip: String,
        port: String,
        sn: String,
        terminalName: String,
        terminalModel: String,
        isDelete: Boolean
    ) {
        val intent = Intent().apply {
            putExtra("KEY_IP", ip)
            putExtra("KEY_PORT", port)
            putExtra("KEY_SN", sn)
            putExtra("KEY_NAME", terminalName)
            putExtra("KEY_MODEL", terminalModel)
            putExtra("KEY_IS_DELETE", isDelete)
        }
        setResult(RESULT_OK, intent)
    }
}
