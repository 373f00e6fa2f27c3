/*
 * Shows a set of completed sub-orders as one lazy-list item: a full-width white box, drawn through
 * DashedDividerDraw, holding a padded column with one OrderDetailDishesList per sub-order. The
 * view model, coroutine scope, sheet type state and sheet state are held only to build each list's
 * DishItemClickHandler. The status handler is built from the sub-order and the parent order.
 */
package app.order.parentdetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.orderdetail.view.OrderDetailDishesList
import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel
import com.fensaren.data.order.model.detail.PhoneSubOrderDetailModel
import com.fensaren.data.order.model.detail.isSeatOrder
import com.fensaren.talmero.order.view.OrderSheetType
import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel
import kotlinx.coroutines.CoroutineScope
import order.label.originLabel

/**
 * Its inputs are fixed private constructor values, so showing changed sub-orders or a changed
 * parent order needs a new instance.
 */
@Suppress("FunctionName")
internal class CompletedSubOrdersItem(
    private val subOrders: List<PhoneSubOrderDetailModel>,
    private val parentOrder: PhoneParentOrderDetailModel,
    private val viewModel: ParentOrderDetailViewModel,
    private val scope: CoroutineScope,
    private val sheetType: MutableState<OrderSheetType>,
    private val sheetState: ModalBottomSheetState,
) {

    /**
     * As an extension on LazyItemScope, this can only be called inside an item block of a lazy
     * list.
     */
    @Composable
    fun LazyItemScope.content() {
        // The background comes before drawWithContent in the modifier chain, so whatever
        // DashedDividerDraw paints lies over the white fill.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .drawWithContent(DashedDividerDraw),
            contentAlignment = Alignment.TopStart
        ) {
            // Only the start and top edges are padded, so the content runs flush to the right and
            // bottom edges.
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Lists follow subOrders order, and an empty list leaves just the padded white
                // box. isSeatOrder comes from the parent order, so every list gets the same value.
                // dishes is null when dishes_item_info is absent. Each sub-order gets its own
                // DishItemClickHandler, but every one uses the parent order as its model.
                subOrders.forEach { subOrder ->
                    OrderDetailDishesList(
                        isSeatOrder = parentOrder.isSeatOrder(),
                        borderColor = Color.Transparent,
                        title = subOrder.originLabel,
                        timeStr = subOrder.create_at,
                        type = subOrder.type,
                        dishes = subOrder.dishes_item_info?.items,
                        onDishClick = DishItemClickHandler(
                            model = parentOrder,
                            viewModel = viewModel,
                            scope = scope,
                            sheetType = sheetType,
                            sheetState = sheetState
                        ),
                        onStatusClick = OrderStatusClickHandler(subOrder, parentOrder)
                    )
                }
            }
        }
    }
}
