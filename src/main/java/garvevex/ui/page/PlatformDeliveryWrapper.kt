/*
 * Shows the cancel button in a bottom divider view only for completed orders delivered by the
 * platform. A null or any other order shows nothing.
 */
package garvevex.ui.page

import androidx.compose.runtime.Composable
import com.fensaren.talmero.ui.view.CommonDividerBottomView
import com.fensaren.data.order.model.OnlineOrderDetailModel
import com.fensaren.phone_order.garvevex.view_model.HistoryOnlineOrderDetailViewModel

class PlatformDeliveryWrapper(
    private val model: OnlineOrderDetailModel?,
    private val viewModel: HistoryOnlineOrderDetailViewModel
) {
    /**
     * Because invoke is an operator, composable code calls an instance directly, as wrapper().
     */
    @Composable
    operator fun invoke() {
        // 已完成的平台配送订单才显示
        if (model != null && 
            model.status == "completed" &&
            model.delivery_method == "platform_delivery") {
            CommonDividerBottomView {
                CancelButtonContent(viewModel)
            }
        }
    }
}
