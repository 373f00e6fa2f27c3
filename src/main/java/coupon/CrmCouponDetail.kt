/*
 * The redeem dialog of the CRM redeem screen: its title over the chosen coupon's card with its
 * expiry date, the redeem button confirming and close or an outside tap dismissing.
 */
package coupon

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.fensaren.phone_order.cylatro.ui.view.CrmCouponItemView
import com.fensaren.talmero.ui.view.CommonDialog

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
    CommonDialog(
        visible = true,
        title = title,
        confirmText = btnContent,
        confirmClick = onRedeemCoupon,
        cancelClick = onClose,
        onDismissRequest = onClose,
    ) {
        CrmCouponItemView(
            outerPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
            padding = PaddingValues(start = 14.dp, top = 16.dp, bottom = 16.dp),
            width = 98.dp,
            title = couponTitle,
            minSpend = minConsumption,
            maxDeduct = maxDiscount,
            discountType = discountType,
            fixedAmount = discount,
            percentOff = discountPercent,
            note = expireDate,
        )
    }
}
