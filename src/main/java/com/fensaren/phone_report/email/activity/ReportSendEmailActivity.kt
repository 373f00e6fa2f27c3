/*
 * Hands the report filter values to ReportSendEmailViewModel, shows the Compose
 * ReportSendEmailScreen, then reacts to one-off events from the view model. initialize runs before
 * setContent, so the model already holds the filters when the screen first draws. Events are
 * collected while the activity is created: save_success opens the "sent" screen and closes this one, and
 * toast shows the event's data.
 */
package com.fensaren.phone_report.email.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import report.email.compose.ReportSendEmailPage
import androidx.lifecycle.lifecycleScope
import app.report.route.ReportNavigator
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.phone_report.email.view_model.ReportSendEmailViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ReportSendEmailActivity(
    //品牌id
    var shopIds: ArrayList<String>? = null,

    //用户角色ids
    var roleIds: ArrayList<String>? = null,

    var staffIds: ArrayList<String>? = null,

    //店铺id
    var shopId: String = "",

    //供应商id
    var supplierId: String = "",

    //开始时间戳
    var startTime: Long = 0,

    //结束时间戳
    var endTime: Long = 0
) : Hilt_ReportSendEmailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // viewModels ties the instance to this activity, so it outlives configuration changes.
        val viewModel by viewModels<ReportSendEmailViewModel>()

        viewModel.initialize(
            this,
            shopIds,
            roleIds,
            staffIds,
            shopId,
            supplierId,
            startTime,
            endTime
        )

        setContent {
            ReportSendEmailPage()
        }

        lifecycleScope.launchWhenCreated {
            viewModel.events.collect {
                // Null events are skipped, and event names other than the two below do nothing.
                if (it != null) {
                    when (it.event) {
                        "save_success" -> {
                            ReportNavigator.openSendEmailSuccess()
                            finish()
                        }
                        "toast" -> {
                            // The toast event's data must be a String, since it is cast directly.
                            ToastUtils.showShort(it.data as String)
                        }
                    }
                }
            }
        }
    }
}
