/*
 * Builds the header block of an online order detail screen from the order held by
 * OnlineOrderDetailViewModel. The header shows nothing while that order is null. Otherwise it
 * stacks up to four rows: the meal number with its delivery-type label, then a pickup-time banner
 * for self delivery, then a cutlery banner that always appears, then a remark row when there is a
 * remark. Each row reads only the current order's fields.
 */
package app.order.view2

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
import app.date.TimezoneDateManager
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import com.fensaren.phone_order.R
import com.fensaren.phone_order.online_synorio.view_model.OnlineOrderDetailViewModel
import labels.deliveryTypeLabelId

@Composable
fun OnlineOrderDetailHeader() {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so this header
    // reads the same order object as any other composable under that owner.
    val orderDetailViewModel: OnlineOrderDetailViewModel = viewModel()

    // When orderDetail is null the let block is skipped and the header emits no UI at all.
    orderDetailViewModel.orderDetail?.let {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // SpaceBetween pins the meal number to the left edge and the delivery label to the
            // right edge.
            Row(modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                // The meal number is prefixed with a hash, so a meal_number of 12 renders as
                // "#12".
                Text(text = "#${it.meal_number}", style = AppTypography.titleLarge.copy(color = AppColors.colorPrimaryVariant))
                // The raw delivery_method string is mapped to a string resource id by
                // deliveryTypeLabelId, so the label follows the device locale.
                Text(text = stringResource(deliveryTypeLabelId(it.delivery_method)), style = AppTypography.bodyMedium.copy(color = AppColors.colorOnError))
            }

            //自取需要顯示自取時間
            if (it.delivery_method == "self_delivery" && it.times.self_delivery_at != null) {
                // The `!!` below depends on the null check in the enclosing if condition.
                val selfDeliveryAt = it.times.self_delivery_at
                Row(
                    modifier = Modifier.padding(bottom = 12.dp)
                            .fillMaxWidth()
                            .height(42.dp)
                            .clip(AppShapes.shapeSmall)
                            .background(Color(0xFFFFF7EC))
                            .padding(vertical = 0.dp, horizontal = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The pickup time is formatted as millis with the pattern yyyy-MM-dd HH:mm:ss,
                    // giving the localized label, a colon and space, then a 19-character
                    // timestamp.
                    Text(text = stringResource(R.string.order_delivery_time) + ": " + TimezoneDateManager.instance.formatMillis(selfDeliveryAt!!, "yyyy-MM-dd HH:mm:ss"), style = AppTypography.bodySmall.copy(color = AppColors.colorOnError))
                }
            }

            //是否需要餐具
            val isNeed = it.cutlery?.is_need() ?: true

            // isNeed is true when cutlery is null, so an order without cutlery data shows the
            // need-cutlery styling. The background, icon, text and text color of this row all
            // switch on that one value.
            Row(
                modifier = Modifier.padding(bottom = 12.dp)
                        .fillMaxWidth()
                        .height(42.dp)
                        .clip(AppShapes.shapeSmall)
                        .background(if(isNeed) AppColors.colorYellow else AppColors.colorGray)
                        .padding(vertical = 0.dp, horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon has a null contentDescription because the text beside it carries the
                // meaning.
                Image(painter = painterResource(if(isNeed) R.drawable.ic_need_cutlery else R.drawable.ic_not_need_cutlery), contentDescription = null, modifier = Modifier.size(16.dp))
                Text(text = if(isNeed) stringResource(R.string.order_need_cutlery) else stringResource(R.string.order_no_need_cutlery), style = AppTypography.bodySmall.copy(color = if(isNeed) AppColors.colorPrimary else AppColors.colorPrimaryVariant))
            }

            //remark
            val remark = it.remark
            // A remark that is null, empty or only whitespace, such as "  ", hides this row.
            if (remark != null && !remark.isBlank()) {
                // As the final row, this one has no bottom padding, unlike the rows above it.
                Row(
                    modifier = Modifier.fillMaxWidth()
                            .height(42.dp)
                            .clip(AppShapes.shapeSmall)
                            .background(AppColors.colorGray)
                            .padding(vertical = 0.dp, horizontal = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The label and the remark text are separate Text elements so each can take
                    // its own color.
                    Text(text = "${stringResource(R.string.order_remark)}: ", style = AppTypography.bodySmall.copy(color = AppColors.colorSecondary) )
                    Text(text = remark, style = AppTypography.bodySmall.copy(color = AppColors.colorPrimaryVariant))
                }
            }
        }
    }
}
