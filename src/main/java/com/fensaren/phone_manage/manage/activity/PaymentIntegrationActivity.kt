package com.fensaren.phone_manage.manage.activity

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity
import com.fensaren.phone_manage.manage.ui.page.PaymentIntegrationPage

import dagger.hilt.android.AndroidEntryPoint

/**
 * Navigation to this screen goes through ARouter by this path, so changing it breaks callers still
 * using the old one.
 */
@Route(path = "/phone_manage/payment_integration")
@AndroidEntryPoint
class PaymentIntegrationActivity : GlobalNotificationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { PaymentIntegrationPage() }
    }
}
