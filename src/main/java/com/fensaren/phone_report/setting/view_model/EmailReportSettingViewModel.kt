/*
 * Backs the email report settings screen with Compose state: daily and monthly recipient lists,
 * their switches and the report language. loadSettings fetches the current shop's setup and fills
 * the lists, leaving at least one row in each. saveSettings runs validateEmails first, then sends
 * both settings in one request and closes the activity only on success.
 */
package com.fensaren.phone_report.setting.view_model

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.RegexUtils
import com.fensaren.data.report.model.EmailSendSettingModel
import com.fensaren.data.report.model.MultiEmailSendSettingModel
import com.fensaren.data.report.repository.ReportRepository
import com.fensaren.data.user.model.User
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_report.setting.model.EmailSettingItemModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import report.email.findEveryDaySetting
import report.email.findEveryMonthSetting

@HiltViewModel
class EmailReportSettingViewModel @Inject constructor(
	private val reportRepository: ReportRepository,
	private val userRepository: UserRepository,
) : ViewModel() {

	/**
	 * Set by loadSettings and read by saveSettings, so saving before loading finishes sends an
	 * empty shopId.
	 */
	var currentUser: User? = null

	// 加载状态
	var loadState: MutableState<LoadState> = mutableStateOf(LoadState.NoLoading)

	// 每日数据配置
	val dailyEnabled: MutableState<Boolean> = mutableStateOf(true)
	val dailyEmails = mutableStateListOf<EmailSettingItemModel>()

	// 月度数据配置
	val monthlyEnabled: MutableState<Boolean> = mutableStateOf(true)
	val monthlyEmails = mutableStateListOf<EmailSettingItemModel>()

	// 语言设置
	val language: MutableState<String> = mutableStateOf("EN")

	// 保存状态
	val isSending: MutableState<Boolean> = mutableStateOf(false)

	/**
	 * 创建空的邮箱配置项
	 */
	fun createEmptyEmailItem(): EmailSettingItemModel {
		return EmailSettingItemModel(
			email = mutableStateOf(""),
			isShowErrorTips = mutableStateOf(false),
		)
	}

	fun loadSettings() {
		// Set synchronously so the UI shows progress at once; Completed or Error replaces it when
		// the fetch ends.
		loadState.value = LoadState.Loading
		// A missing user or shopId falls back to an empty shop id, and a null or blank language
		// falls back to EN.
		viewModelScope.launch {
			// 获取用户信息
			currentUser = userRepository.getUserInfoFromLocal()?.user
			// 获取邮件配置
			reportRepository.fetchReportByShop(currentUser?.shopId ?: "").onSuccess { data ->
				// 设置语言
				language.value = data.language.takeIf { !it.isNullOrBlank() } ?: "EN"
				// 加载每日配置
				data.findEveryDaySetting().also { setting ->
					if (setting == null) {
						// No stored daily setting means the switch defaults on with one blank row
						// to type into.
						dailyEnabled.value = true
						dailyEmails.add(createEmptyEmailItem())
					} else {
						dailyEnabled.value = setting.is_turn_on ?: true
						setting.emails?.forEach { email ->
							dailyEmails.add(
								EmailSettingItemModel(
									email = mutableStateOf(email),
									isShowErrorTips = mutableStateOf(false),
								),
							)
						}
						// Null or empty stored emails still leave one blank row, so the list is
						// never shown empty.
						if (dailyEmails.isEmpty()) {
							dailyEmails.add(createEmptyEmailItem())
						}
					}
				}
				// 加载每月配置
				data.findEveryMonthSetting().also { setting ->
					if (setting == null) {
						// Same defaults as the daily branch: a stored monthly setting with emails
						// null and is_turn_on null yields monthlyEnabled true and one blank row.
						monthlyEnabled.value = true
						monthlyEmails.add(createEmptyEmailItem())
					} else {
						monthlyEnabled.value = setting.is_turn_on ?: true
						setting.emails?.forEach { email ->
							monthlyEmails.add(
								EmailSettingItemModel(
									email = mutableStateOf(email),
									isShowErrorTips = mutableStateOf(false),
								),
							)
						}
						if (monthlyEmails.isEmpty()) {
							monthlyEmails.add(createEmptyEmailItem())
						}
					}
				}
				loadState.value = LoadState.Completed
			}.onFailure {
				loadState.value = LoadState.Error
			}
		}
	}

	/**
	 * Checks every row of each enabled list without stopping early, so all bad rows get their
	 * hint; rows of a disabled list keep their old flag.
	 */
	fun validateEmails(): Boolean {
		var dailyValid = true
		if (dailyEnabled.value) {
			dailyEmails.forEach { email ->
				val pass = RegexUtils.isEmail(email.email.value)
				email.isShowErrorTips.value = !pass
				if (!pass) {
					dailyValid = false
				}
			}
		}

		var monthlyValid = true
		if (monthlyEnabled.value) {
			monthlyEmails.forEach { email ->
				val pass = RegexUtils.isEmail(email.email.value)
				email.isShowErrorTips.value = !pass
				if (!pass) {
					monthlyValid = false
				}
			}
		}

		return dailyValid && monthlyValid
	}

	fun saveSettings(activity: Activity) {
		// Invalid input stops here without a request; the hints set during validation show why.
		if (!validateEmails()) return
		// A disabled list is sent with emails null and is_turn_on false, so the switch state is
		// saved but its addresses are not.
		val dailySetting = EmailSendSettingModel(
			emails = if (dailyEnabled.value) dailyEmails.map { it.email.value } else null,
			is_turn_on = dailyEnabled.value,
			send_type = "every_day",
		)
		val monthSetting = EmailSendSettingModel(
			emails = if (monthlyEnabled.value) monthlyEmails.map { it.email.value } else null,
			is_turn_on = monthlyEnabled.value,
			send_type = "every_month",
		)
		val model = MultiEmailSendSettingModel(
			listOf(dailySetting, monthSetting),
			language = language.value,
			shop_id = currentUser?.shopId ?: "",
		)
		viewModelScope.launch {
			// Reset after the request whether or not the save succeeded.
			isSending.value = true
			reportRepository.saveEmailSettings(model).also {
				if (it.isSuccess) {
					activity.finish()
				}
			}
			isSending.value = false
		}
	}
}
