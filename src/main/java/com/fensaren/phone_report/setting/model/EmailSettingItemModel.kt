/*
 * Holds one editable address row and whether its invalid-address hint shows.
 */
package com.fensaren.phone_report.setting.model

import androidx.compose.runtime.MutableState

class EmailSettingItemModel(
	val email: MutableState<String>,
	val isShowErrorTips: MutableState<Boolean>,
)
