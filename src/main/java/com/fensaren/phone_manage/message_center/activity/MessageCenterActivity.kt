/*
 * Routed screen that renders the message center page in Compose and starts the view model's
 * loading once the content is set.
 */
package com.fensaren.phone_manage.message_center.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import app.messagecenter.singletons.MessageCenterPage
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity
import com.fensaren.phone_manage.message_center.MessageCenterViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@Route(path = "/phone_manage/message_center")
class MessageCenterActivity : Hilt_MessageCenterActivity() {

    /**
     * Hilt supplies the view model, and viewModels() keeps the same instance across configuration
     * changes.
     */
    private val viewModel:MessageCenterViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent{
            MessageCenterPage()
        }
        // Runs on every onCreate, including recreations, so each rebuild launches another load in
        // the retained view model.
        viewModel.initPage()
    }
}
