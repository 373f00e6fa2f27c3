/*
 * Shows an order's details as a vertical list that fills the available space, with items spaced
 * 12dp apart. The items come from an OrderDetailListBuilder made from the stored order and view
 * model and passed in as the list's content.
 */
package garvevex.ui.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fensaren.data.order.model.OnlineOrderDetailModel
import com.fensaren.phone_order.garvevex.view_model.HistoryOnlineOrderDetailViewModel

/**
 * Keeps the order and view model so that each composition can build new list content from them.
 */
class OrderDetailListContent(
    private val order: OnlineOrderDetailModel,
    private val viewModel: HistoryOnlineOrderDetailViewModel
) {

    @Composable
    fun LazyColumnContent(padding: PaddingValues) {
        // The caller's padding is content padding inside the scrolled area, so the first and last
        // items are inset while the list still fills its bounds.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = padding,
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = OrderDetailListBuilder(order, viewModel)
        )
    }
}
