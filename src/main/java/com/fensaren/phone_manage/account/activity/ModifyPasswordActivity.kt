/*
 * Shows the modify-password composable content and listens to the view model's event flow: a
 * save_success event passes the common success string to ToastUtils.showShort and finishes the activity,
 * while other or null events are ignored.
 */
package com.fensaren.phone_manage.account.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import app.account.page.ModifyPasswordPage
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.phone_manage.R
import com.fensaren.phone_manage.account.view_model.ModifyPasswordViewModel

class ModifyPasswordActivity : Hilt_ModifyPasswordActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent { ModifyPasswordPage() }

        collectEvent()
    }

    fun collectEvent() {
        val viewModel: ModifyPasswordViewModel by viewModels()
        // Collection runs in the lifecycle scope, so it stops when the activity is destroyed.
        lifecycleScope.launchWhenCreated {
            viewModel.eventFlow.collect { event ->
                when (event?.event ?: return@collect) {
                    "save_success" -> {
                        ToastUtils.showShort(R.string.common_success)
                        finish()
                    }
                }
            }
        }
    }
}
