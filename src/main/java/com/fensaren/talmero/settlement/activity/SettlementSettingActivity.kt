/*
 * Hosts the settlement settings screen by setting its Compose content and then asking the view
 * model to load settings.
 */
package com.fensaren.talmero.settlement.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.fensaren.talmero.settlement.page.SettlementSettingPage
import com.fensaren.talmero.settlement.view_model.SettlementSettingViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SettlementSettingActivity : Hilt_SettlementSettingActivity() {

	val viewModel by viewModels<SettlementSettingViewModel>()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContent {
			SettlementSettingPage()
		}
		// Runs on every onCreate, so after a rotation the retained view model loads again.
		viewModel.loadSettings()
	}
}
