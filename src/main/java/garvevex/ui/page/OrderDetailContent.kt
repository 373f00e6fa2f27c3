/*
 * Builds the order-detail app bar from an optional order model and two flags. The subtitle is the
 * status label, or empty text when the model or its status is null. When showPrint is true, a
 * print label opens the bottom sheet through the given scope. When showUrge is true, an urge label
 * calls viewModel.Y(). The back action is passed through unchanged.
 */
package garvevex.ui.page

import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.fensaren.data.order.model.OnlineOrderDetailModel
import com.fensaren.phone_order.R
import com.fensaren.phone_order.garvevex.view_model.HistoryOnlineOrderDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import modifiers.customClickable
import status.orderStatusLabel
import app.theme.AppColors
import app.theme.AppTypography
import widgets.CommonAppBar
import widgets.openSheet

class OrderDetailContent(private val model: OnlineOrderDetailModel?, private val onBackClick: () -> Unit, private val showPrint: Boolean, private val showUrge: Boolean, private val scope: CoroutineScope, private val state: ModalBottomSheetState, private val viewModel: HistoryOnlineOrderDetailViewModel) {
    @Composable
    fun Content() {
        CommonAppBar(
                subtitle = model?.status?.let { orderStatusLabel(it) } ?: "",
                centerContent = {
                    if (showPrint) {
                        Text(
                                text = stringResource(R.string.order_dish_print),
                                modifier = Modifier.customClickable { scope.launch { openSheet(state) } },
                                style = AppTypography.body().copy(color = AppColors.colorPrimaryVariant)
                        )
                    }
                    if (showUrge) {
                        Text(
                                text = stringResource(R.string.common_urge),
                                modifier = Modifier.padding(start = 8.dp).customClickable { viewModel.Y() },
                                style = AppTypography.body().copy(color = AppColors.colorPrimaryVariant)
                        )
                    }
                },
                elevation = 1.dp,
                onBack = onBackClick
        )
    }
}
