/*
 * Registers the TransferPage composable as an ARouter destination with Hilt injection, and the
 * composable draws the whole screen.
 */
package com.fensaren.phone_manage.manage.activity

import android.os.Bundle
import androidx.activity.compose.setContent

import com.alibaba.android.arouter.facade.annotation.Route
import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity
import compose.singletons.TransferPage

import dagger.hilt.android.AndroidEntryPoint

/**
 * Callers navigate here by this path, so it must stay unique among routes.
 */
@Route(path = "/phone_manage/transfer")
@AndroidEntryPoint
class TransferActivity : Hilt_TransferActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt injects in super.onCreate, before the page is built.
        super.onCreate(savedInstanceState)
        setContent { TransferPage() }
    }
}
