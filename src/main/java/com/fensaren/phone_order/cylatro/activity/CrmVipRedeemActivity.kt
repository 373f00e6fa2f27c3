/*
 * Opens the CRM VIP redeem screen. It applies its own status bar style, asks the view model to
 * load one coupon's detail from router-injected ids, then shows a shared composable lambda.
 */
package com.fensaren.phone_order.cylatro.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.ui.graphics.toArgb
import com.blankj.utilcode.util.BarUtils
import com.fensaren.phone_order.cylatro.view_model.CrmVipRedeemViewModel
import com.therouter.router.Autowired
import app.theme.AppColors
import androidx.activity.compose.setContent
import com.fensaren.phone_order.cylatro.ui.page.CrmVipRedeemPage

class CrmVipRedeemActivity(
    @Autowired(name = "user_coupon_id")
    @JvmField
    var userCouponId: String = "",

    @Autowired(name = "crm_user_id")
    @JvmField
    var crmUserId: String = ""
) : Hilt_CrmVipRedeemActivity() {

    /**
     * Replaces the base status bar styling. The second call receives the dividerAlt theme colour
     * as an ARGB int.
     */
    override fun applyStatusBarStyle() {
        BarUtils.setStatusBarLightMode(this, false)
        BarUtils.setStatusBarColor(this, AppColors.dividerAlt.toArgb())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel: CrmVipRedeemViewModel by viewModels()
        viewModel.loadCouponDetail(userCouponId, crmUserId)

        setContent { CrmVipRedeemPage() }
    }
}
