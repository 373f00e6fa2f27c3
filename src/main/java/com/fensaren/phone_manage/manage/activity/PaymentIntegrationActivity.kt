/*
 * Registers the PaymentIntegrationPage composable as an ARouter destination with Hilt injection,
 * and the composable draws the whole screen.
 */
package com.fensaren.phone_manage.manage.activity

import android.os.Bundle
import androidx.activity.compose.setContent

import com.alibaba.android.arouter.facade.annotation.Route
import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity
import accountdelete.page.PaymentIntegrationPage

import dagger.hilt.android.AndroidEntryPoint

/**
 * Other code opens this screen by this exact path.
 */
@Route(path = "/phone_manage/payment_integration")
@AndroidEntryPoint
class PaymentIntegrationActivity : Hilt_PaymentIntegrationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens in super.onCreate, before the content is set.
        super.onCreate(savedInstanceState)
        setContent { PaymentIntegrationPage() }
    }
}
