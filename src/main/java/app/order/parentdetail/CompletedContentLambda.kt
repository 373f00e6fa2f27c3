/*
 * Composable app bar for the parent order screen. The title is the label for the model's status,
 * the end slot holds AppBarContent's more action, and taps go to the given onClick at 1 dp
 * elevation.
 */
package app.order.parentdetail

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel
import com.fensaren.talmero.order.view.OrderSheetType
import kotlinx.coroutines.CoroutineScope
import order.label.statusLabel

class CompletedContentLambda(
    private val model: PhoneParentOrderDetailModel?,
    private val onClick: () -> Unit,
    private val showMore: Boolean,
    private val scope: CoroutineScope,
    private val sheetType: MutableState<OrderSheetType>,
    private val state: ModalBottomSheetState,
) {
    @Composable
    operator fun invoke() {
        CommonAppBar(
            title = statusLabel(model?.status),
            endScope = {
                with(AppBarContent(showMore, model, scope, sheetType, state)) { invoke() }
            },
            onClick = onClick,
            elevation = 1.dp
        )
    }
}
