/*
 * Shows the settlement history screen and asks its view model to load the history for the device
 * serial held in deviceSn, which is bound to the router parameter device_sn.
 */
package com.fensaren.talmero.settlement.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.fensaren.talmero.settlement.page.SettlementHistoryPage
import com.fensaren.talmero.settlement.view_model.SettlementHistoryViewModel
import com.therouter.router.Autowired
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SettlementHistoryActivity(
    @Autowired(name = "device_sn")
    @JvmField
    var deviceSn: String? = ""
) : Hilt_SettlementHistoryActivity() {

    private val historyViewModel by viewModels<SettlementHistoryViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SettlementHistoryPage()
        }
        // A null serial is passed on as an empty string.
        historyViewModel.loadSettlementHistory(deviceSn ?: "")
    }
}
