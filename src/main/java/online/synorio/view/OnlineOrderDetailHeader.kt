/*
 * Renders the top section of an online order detail page from the orderDetail held by
 * OnlineOrderDetailViewModel, and draws nothing when that value is null. It stacks up to four
 * blocks in a white, padded column. First comes a row with the meal number and a delivery-type
 * label. Next is a pickup-time banner, shown only for self-delivery orders that carry a time. A
 * cutlery banner is always drawn, and its colours, icon and text switch together on one flag. A
 * remark row follows, drawn only when the remark has visible text.
 */
package online.synorio.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.phone_order.R
import com.fensaren.phone_order.online_synorio.view_model.OnlineOrderDetailViewModel
import order.labels.deliveryTypeLabelId
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.common.util.TimezoneDateManager

@Composable
fun OnlineOrderDetailHeader() {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so this header
    // reads the same OnlineOrderDetailViewModel as other composables under that owner.
    val viewModel: OnlineOrderDetailViewModel = viewModel()
    // A null detail returns before any layout is emitted, so every block below may assume
    // orderDetail is present.
    val orderDetail = viewModel.orderDetail ?: return

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "#${orderDetail.meal_number}",
                style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
            )

            Text(
                text = stringResource(orderDetail.delivery_method.deliveryTypeLabelId()),
                style = AppTypography.body.copy(color = AppColors.colorOnError)
            )
        }

        // Both checks are needed: a self_delivery order with a null self_delivery_at shows no
        // banner. The non-null check here is what the !! in the formatTime call relies on.
        if (orderDetail.delivery_method == "self_delivery"
            && orderDetail.times.self_delivery_at != null
        ) {
            Row(
                modifier = Modifier
                    .padding(bottom = 12.dp)
                    .fillMaxWidth()
                    .height(42.dp)
                    .clip(AppShapes.smallShape)
                    .background(Color(0xFFFFF7EC))
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The text is built as the localized label, a colon and the time formatted with
                // the pattern "yyyy-MM-dd HH:mm:ss".
                Text(
                    text = "${stringResource(R.string.order_delivery_time)}: ${
                        TimezoneDateManager.formatTime(
                            orderDetail.times.self_delivery_at!!,
                            "yyyy-MM-dd HH:mm:ss"
                        )
                    }",
                    style = AppTypography.caption.copy(color = AppColors.colorOnError)
                )
            }
        }

        // Cutlery counts as needed when the order carries no cutlery info
        val cutleryNeed = orderDetail.cutlery?.is_need ?: true
        // The background here, the icon and the text colour below all key off cutleryNeed, so
        // changing one case means updating all three branches.
        Row(
            modifier = Modifier
                .padding(bottom = 12.dp)
                .fillMaxWidth()
                .height(42.dp)
                .clip(AppShapes.smallShape)
                .background(if (cutleryNeed) AppColors.colorSecondary else AppColors.colorGray)
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(if (cutleryNeed) R.drawable.ic_need_cutlery else R.drawable.ic_not_need_cutlery),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
            Text(
                text = if (cutleryNeed) {
                    stringResource(R.string.order_need_cutlery)
                } else {
                    stringResource(R.string.order_no_need_cutlery)
                },
                style = AppTypography.caption.copy(
                    color = if (cutleryNeed) AppColors.dividerAlt else AppColors.colorPrimaryVariant
                )
            )
        }

        // Copying the remark into a local val lets the isNullOrBlank check smart-cast it to a
        // non-null String, which the Text below needs. This works because isNullOrBlank's contract
        // guarantees non-null when it returns false.
        val remark = orderDetail.remark
        // Blank remarks such as "   " are treated like null, so the row is skipped.
        if (!remark.isNullOrBlank()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(42.dp)
                    .clip(AppShapes.smallShape)
                    .background(AppColors.colorGray)
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label and the remark are two separate Text elements, so each gets its own
                // colour: secondaryText for the label and primary for the remark.
                Text(
                    text = "${stringResource(R.string.order_remark)}: ",
                    style = AppTypography.caption.copy(color = AppColors.colorSecondary)
                )
                Text(
                    text = remark,
                    style = AppTypography.caption.copy(color = AppColors.colorPrimaryVariant)
                )
            }
        }
    }
}
