/*
 * Registers the ThirdDeliverySettingPage composable as an ARouter destination with Hilt injection,
 * and the composable draws the whole screen.
 */
package com.fensaren.phone_manage.delivery_setting.activity

import android.os.Bundle
import androidx.activity.compose.setContent

import com.alibaba.android.arouter.facade.annotation.Route
import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity
import com.fensaren.phone_manage.delivery_setting.ui.page.ThirdDeliverySettingPage

import dagger.hilt.android.AndroidEntryPoint

/**
 * Navigation reaches this screen only by this path string, so renaming it breaks callers that use
 * the old path.
 */
@Route(path = "/phone_manage/third_delivery_setting")
@AndroidEntryPoint
class ThirdDeliverySettingActivity : Hilt_ThirdDeliverySettingActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The Hilt base class injects in super.onCreate, so it runs before the content is set.
        super.onCreate(savedInstanceState)
        setContent { ThirdDeliverySettingPage() }
    }
}
