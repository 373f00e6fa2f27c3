/*
 * Holds the state behind a screen that emails a report for a chosen time span. initialize must run
 * first. It stores the scope, which is either a shop list with role and staff filters or a single
 * shop and supplier. It then builds the date label and the over-month flag, and asynchronously
 * loads a prefilled address and the tip flag. sendReport validates the address, chooses a
 * repository call by scope and reports the outcome through events.
 */
package com.fensaren.phone_report.email.view_model

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.report.exception.ReportSendEmailLimitSameTimeException
import com.fensaren.data.report.repository.ReportRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.EventModel
import com.fensaren.phone_report.R
import com.fensaren.project_common.cache.CacheStore
import app.common.util.TimezoneDateManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ReportSendEmailViewModel(
    private val userRepository: UserRepository,
    private val reportRepository: ReportRepository,
) : ViewModel() {

    /**
     * True when initialize received a non-blank supplier id; in that case the send-email tip is
     * never raised.
     */
    var isSupplierSet = false
        private set
    private var startTime = 0L
    private var endTime = 0L
    var shopIds: List<String>? = null
        private set
    var roleIds: List<String>? = null
        private set
    var staffIds: List<String>? = null
        private set
    /**
     * Starts as null; holds "save_success" after a successful send, or "toast" with a message when
     * this range was already sent.
     */
    val events = MutableStateFlow<EventModel<out Any>?>(null)
    val emailState = mutableStateOf("")
    private var shopId = "" // 当前门店id
    private var supplierId = ""
    val tipsState = mutableStateOf(false)
    var dateRangeText = ""
        private set
    var errorState = mutableStateOf("")
        private set
    val overMonthState = mutableStateOf(false)

    /**
     * Hides the tip immediately and records in CacheStore that it was shown, so later initialize
     * calls leave tipsState false.
     */
    fun dismissSendEmailTips(context: Context) {
        tipsState.value = false
        viewModelScope.launch {
            CacheStore.put(context, "has_show_report_send_email_tips", true)
        }
    }

    fun initialize(
        context: Context,
        shopIds: List<String>?,
        roleIds: List<String>?,
        staffIds: List<String>?,
        shopId: String,
        supplierId: String,
        startTime: Long,
        endTime: Long,
    ) {
        this.shopIds = shopIds
        this.roleIds = roleIds
        this.staffIds = staffIds
        this.shopId = shopId
        this.supplierId = supplierId
        this.startTime = startTime
        this.endTime = endTime
        isSupplierSet = supplierId.isNotBlank()
        val startTimeStr = TimezoneDateManager.formatTime(startTime, "dd/MM/yyyy")
        val endTimeStr = TimezoneDateManager.formatTime(endTime, "dd/MM/yyyy")
        // When both ends format to the same day only one date is shown; otherwise the label is
        // "start~end".
        dateRangeText = if (startTimeStr == endTimeStr) startTimeStr else "$startTimeStr~$endTimeStr"
        // more than 31 days selected
        overMonthState.value = (endTime - startTime - 31L * 24 * 60 * 60 * 1000) > 0L
        // The prefilled address comes from the report detail of the locally stored user's shopId,
        // or "" when no user is stored. A failed fetch leaves emailState unchanged.
        viewModelScope.launch {
            val user = userRepository.getUserInfoFromLocal()?.user
            if (!isSupplierSet) {
                tipsState.value = !CacheStore.get(context, "has_show_report_send_email_tips", false)
            }
            val result = reportRepository.fetchReportDetail(shopId = user?.shopId ?: "")
            if (result.isSuccess) {
                val model = result.getOrThrow()
                emailState.value = model.email ?: ""
            }
        }
    }

    fun setEmail(text: String) {
        emailState.value = text
    }

    /**
     * Sends only when RegexUtils accepts the address; otherwise only errorState is set and no
     * request is made.
     */
    fun sendReport() {
        if (RegexUtils.isEmail(emailState.value)) {
            // A null or empty shop list sends by the single shopId and supplierId; otherwise the
            // list is sent with the optional role and staff filters.
            if (shopIds.isNullOrEmpty()) {
                viewModelScope.launch {
                    val result = reportRepository.sendReportEmailByScope(
                        shopId,
                        supplierId,
                        emailState.value,
                        startTime,
                        endTime,
                    )

                    if (result.isSuccess) {
                        events.value = EventModel("save_success")
                    }
                    // Failures other than ReportSendEmailLimitSameTimeException emit no event.
                    result.exceptionOrNull()?.let {
                        if (it is ReportSendEmailLimitSameTimeException) {
                            events.value = EventModel("toast", "Reports within the same time range have been sent")
                        }
                    }
                }
            } else {
                viewModelScope.launch {
                    val result = reportRepository.sendReportEmail(
                        emailState.value,
                        startTime,
                        endTime,
                        shopIds!!,
                        roleIds,
                        staffIds,
                    )

                    if (result.isSuccess) {
                        events.value = EventModel("save_success")
                    }
                    result.exceptionOrNull()?.let {
                        if (it is ReportSendEmailLimitSameTimeException) {
                            events.value = EventModel("toast", "Reports within the same time range have been sent")
                        }
                    }
                }
            }
        } else {
            errorState.value = StringUtils.getString(R.string.report_enter_correct_e_mail)
        }
    }
}
