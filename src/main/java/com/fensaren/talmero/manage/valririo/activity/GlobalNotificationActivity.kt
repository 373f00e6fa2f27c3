/*
 * Base activity that puts page content in a full-size Box with the call-service notification view
 * layered above it. It also ties a notification view model to resume and pause.
 */
package com.fensaren.talmero.manage.valririo.activity

import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.callservice.ui.CallServiceNotificationView
import com.fensaren.talmero.manage.valririo.view_model.CallServiceNotificationViewModel
import com.fensaren.talmero.ui.base.BaseActivity

/**
 * 继承 [BaseActivity], 在页面内容上层叠加呼叫服务通知
 */
abstract class GlobalNotificationActivity : BaseActivity() {

    private val notificationViewModel: CallServiceNotificationViewModel by viewModels()

    /**
     * Subclasses call this instead of setContent. The notification view is added after content in
     * the Box, so it draws on top at the top-start corner.
     */
    fun showContent(parent: CompositionContext? = null, content: @Composable () -> Unit) {
        setContent(parent) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                content()
                CallServiceNotificationView()
            }
        }
    }

    fun getViewModel() = notificationViewModel

    /**
     * startListening runs on every resume and dismiss on every pause, so the pair repeats each
     * time the activity returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        getViewModel().startListening()
    }

    override fun onPause() {
        super.onPause()
        getViewModel().dismiss()
    }
}
