/*
 * The redeem dialog of the CRM redeem screen: its title over the chosen coupon's card with its
 * expiry date, the redeem button confirming and close or an outside tap dismissing (the send-coupon
 * dialog, CrmSendCouponItem, with no use-time line).
 */
package coupon

import androidx.compose.runtime.Composable
import couponview.CrmSendCouponItem

@Composable
fun CrmCouponDetail(
    title: String,
    couponTitle: String,
    minConsumption: Long?,
    maxDiscount: Long?,
    discountType: String,
    discount: Long?,
    discountPercent: Double?,
    expireDate: String,
    btnContent: String,
    onRedeemCoupon: () -> Unit,
    onClose: () -> Unit,
) {
    CrmSendCouponItem(
        title, couponTitle, minConsumption, maxDiscount, discountType, discount, discountPercent,
        time = expireDate, useTime = null, buttonText = btnContent, sendCoupon = onRedeemCoupon, dismiss = onClose,
    )
}
