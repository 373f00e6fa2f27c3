/*
 * Opens the CRM VIP coupon send list screen. It passes the router-injected shop and CRM user ids
 * to the view model, then sets a shared composable lambda as the content.
 */
package com.fensaren.phone_order.cylatro.activity

import androidx.activity.compose.setContent
import com.fensaren.phone_order.cylatro.ui.page.CrmVipCouponSendListPage
import android.os.Bundle
import androidx.activity.viewModels
import com.fensaren.phone_order.cylatro.view_model.CrmVipCouponSendListViewModel
import com.therouter.router.Autowired

class CrmVipCouponSendListActivity(
    @Autowired(name = "shop_id")
    @JvmField
    var shopId: String? = "",

    @Autowired(name = "crm_user_id")
    @JvmField
    var crmUserId: String? = ""
) : Hilt_CrmVipCouponSendListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel: CrmVipCouponSendListViewModel by viewModels()
        // Null ids become empty strings, because initialize takes non-null values.
        viewModel.initialize(shopId ?: "", crmUserId ?: "")

        setContent { CrmVipCouponSendListPage() }
    }
}
