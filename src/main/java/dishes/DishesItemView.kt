/*
 * The dish card of a past online order: the order-list title, who placed the order and when, then
 * one row per dish (quantity, name, spec and extras, line total).
 */
package dishes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.common.util.TimezoneDateManager
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.data.delivery.common.model.DishesItemInfoItemModel
import com.fensaren.phone_order.R
import online.synorio.view.OrderListDishItemView

/**
 * A null orderBy or null dishes is accepted and draws a shorter card. It does not fail.
 */
@Composable
fun DishesItemView(orderBy: String?, orderTime: Long, dishes: List<DishesItemInfoItemModel>?) {
    // The white background spans the full width, behind the header, the optional line and every
    // dish row.
    Column(modifier = Modifier.fillMaxWidth().background(Color.White)) {
        // Title and time share one row. SpaceBetween puts them at opposite ends, and both are
        // centred vertically.
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The title is a fixed string resource, the same for every order.
            Text(text = stringResource(R.string.order_list), style = AppTypography.title)
            // Unlike the order base info card, this pattern stops at minutes. The conversion is
            // left to TimezoneDateManager.formatTime.
            Text(
                text = TimezoneDateManager.formatTime(orderTime, "yyyy-MM-dd HH:mm"),
                style = AppTypography.caption,
            )
        }
        // Matching is exact and case-sensitive. "customer" picks the web text, "waiter" picks the
        // waiter text, and any other value, null included, gives null. In that case let skips the
        // Text entirely, so no empty padded line is left.
        when (orderBy) {
            "customer" -> stringResource(R.string.order_by_web)
            "waiter" -> stringResource(R.string.order_waiter_text)
            else -> null
        }?.let { orderByText ->
            Text(
                text = orderByText,
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
                style = AppTypography.caption,
            )
        }
        // This divider spans the full width. The dividers after each dish are inset 12dp.
        Divider(color = AppColors.colorGray)
        // A null or empty list draws no rows, leaving the header and this divider. For each dish,
        // a sku_attribute or value that is null or blank becomes null, so the item view gets no
        // empty spec.
        dishes?.forEach { item ->
            OrderListDishItemView(
                name = item.name,
                quantity = item.quantity,
                itemTotal = item.fare.itemTotal,
                sku = item.sku_attribute?.value?.takeIf { it.isNotBlank() },
                extraOptions = item.extraOptionList,
            )
            // Drawn after every dish, the last included, so the card always ends on a divider when
            // there are dishes.
            Divider(modifier = Modifier.padding(horizontal = 12.dp), color = AppColors.colorGray)
        }
    }
}
