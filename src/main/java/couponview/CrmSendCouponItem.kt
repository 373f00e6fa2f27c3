/*
 * The send-coupon dialog of the CRM member screen: its title over the chosen coupon's card, with
 * the send button confirming and cancel or an outside tap dismissing.
 */
package couponview

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.AppTypography
import androidx.compose.ui.unit.dp
import com.fensaren.phone_order.cylatro.ui.view.CrmCouponItemView
import com.fensaren.talmero.ui.view.ButtonArrangement
import com.fensaren.talmero.ui.view.CommonDialog
import com.fensaren.talmero.ui.view.DialogButton

@Composable
fun CrmSendCouponItem(
    title: String,
    couponTitle: String,
    minConsumption: Long?,
    maxDiscount: Long?,
    discountType: String,
    discount: Long?,
    discountPercent: Double?,
    time: String,
    useTime: String?,
    buttonText: String,
    sendCoupon: () -> Unit,
    dismiss: () -> Unit,
) {
    CommonDialog(
        visible = true,
        onDismissRequest = dismiss,
    ) {
        // a dialog with content draws its own title and buttons
        Text(text = title, modifier = Modifier.padding(bottom = 12.dp), style = AppTypography.title)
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
            note = time,
            timing = useTime,
        )
        DialogButton(ButtonArrangement.Horizontal, confirmText = buttonText, confirmClick = sendCoupon, cancelClick = dismiss)
    }
}
