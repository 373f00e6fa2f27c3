/*
 * Hosts the Compose login screen, starts the view model's entrance-settings load and routes its
 * events to EventCollector, and shows any routed tips string as a toast.
 */
package com.fensaren.phone_login.password.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.phone_login.password.view_model.LoginViewModel
import com.therouter.router.Autowired
import app.login.ui.LoginComposables

class LoginActivity(
    @Autowired
    @JvmField
    var tips: String = ""
) : Hilt_LoginActivity() {

    val viewModel: LoginViewModel by viewModels()

    private fun observeLoginEvents() {
        viewModel.loadEntranceSettings()

        // launchWhenResumed suspends collection whenever the activity drops below resumed, so
        // event messages are only written while it is in front.
        lifecycleScope.launchWhenResumed {
            viewModel.eventFlow.collect(EventCollector(this@LoginActivity))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            LoginComposables.insetsContent()
        }

        observeLoginEvents()

        // A blank tips value, including the empty default, shows no toast.
        if (tips.isNotBlank()) {
            ToastUtils.showShort(tips)
        }
    }
}
