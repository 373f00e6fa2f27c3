/*
 * Draws a fixed-width vertical tab rail for order categories, where each tab is a square item
 * whose icon and label colour change when it is selected, with an optional count badge. The rail
 * reads permission flags, the service method and the current tab name from the order view model,
 * and shows only the tabs those values allow. Tapping a tab first stores its tab name in the view
 * model, then launches a start, stop, refresh or update event on the order event hub. Badge counts
 * come from store flows collected as state, so the badges recompose when the counts change.
 */
package app.order.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.common.view.NumberBadge
import app.state.OrderEventHub
import app.theme.AppColors
import app.theme.AppTypography
import app.ext.clickableNoIndication
import com.fensaren.phone_order.R
import com.fensaren.phone_order.main_order.view_model.HistoryOrderViewModel
import com.fensaren.phone_order.main_order.view_model.OrderViewModel
import store.DeliveryPlatformStore
import kotlinx.coroutines.launch

/**
 * Renders one tab, where selected picks both the drawable resource id and the label colour;
 * badgeCount defaults to 0, which the history tab relies on by never passing one.
 */
@Composable
fun CategoryTabListItemView(
    unselectedIcon: Int,
    selectedIcon: Int,
    text: String,
    badgeCount: Int = 0,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The 92dp square matches the rail's 92dp width, and because clickable comes before padding,
    // the top padding is inside the touch area.
    Column(
        modifier = Modifier
            .size(92.dp)
            .clickableNoIndication(onClick = onClick)
            .padding(top = 16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        NumberBadge(
            modifier = Modifier.size(36.dp),
            number = badgeCount,
            dotOffsetX = 12.dp,
            dotOffsetY = (-8).dp,
            offsetX = 20.dp,
            offsetY = (-8).dp
        ) {
            Image(
                painter = painterResource(if (selected) selectedIcon else unselectedIcon),
                contentDescription = null,
                modifier = Modifier.size(36.dp)
            )
        }
        Text(
            text = text,
            style = AppTypography.tabText.copy(
                color = if (selected) AppColors.colorPrimaryVariant else AppColors.colorSecondary
            )
        )
    }
}

@Composable
fun CategoryTabListView() {
    // Both view models below come from this owner, so the rail shares their instances with other
    // composables using the same owner; with no owner it throws IllegalStateException instead of
    // continuing.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

    val orderViewModel = viewModel<OrderViewModel>(viewModelStoreOwner = viewModelStoreOwner)
    val viewModelOrder = viewModel<HistoryOrderViewModel>(viewModelStoreOwner = viewModelStoreOwner)

    // This scope is cancelled when the rail leaves composition, so event launches are tied to the
    // rail's lifetime.
    val coroutineScope = rememberCoroutineScope()
    // verticalScroll lets the tabs scroll on short screens, and the 100dp spacer at the end leaves
    // empty room below the last tab.
    Column(
        Modifier
            .width(92.dp)
            .fillMaxHeight()
            .background(Color.White)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Recent-order tabs need canViewRecentOrder, and the new-order tab also needs the service
        // method "eat_first_pay_later"; for example, with the flag on and any other method, only
        // unpaid and history (if allowed) appear.
        if (orderViewModel.canViewRecentOrder.value) {
            if (orderViewModel.serviceMethod.value == "eat_first_pay_later") {
                // The count flow is collected only while this branch is composed, so the badge
                // stops updating if the branch disappears.
                val newOrderCountState =DeliveryPlatformStore.unconfirmedOrderCount().collectAsState()
                CategoryTabListItemView(
                    unselectedIcon = R.drawable.ic_new_order_unselected,
                    selectedIcon = R.drawable.ic_new_order_selected,
                    text = stringResource(R.string.order_category_new),
                    badgeCount = newOrderCountState.value,
                    selected = orderViewModel.tabName.value == "new_order"
                ) {
                    // The launch runs after setTabName returns, so the tab name is already
                    // "new_order" when the start event is emitted; the event fires on every tap,
                    // even if the tab is already selected.
                    orderViewModel.setTabName("new_order")
                    coroutineScope.launch { OrderEventHub.instance.emitStart() }
                }
                Divider(color = AppColors.colorGray)
            }
            val unpaidCountState =DeliveryPlatformStore.unpaidOrderCount().collectAsState()
            CategoryTabListItemView(
                unselectedIcon = R.drawable.ic_unpaid_unselected,
                selectedIcon = R.drawable.ic_unpaid_selected,
                text = stringResource(R.string.order_category_unpaid),
                badgeCount = unpaidCountState.value,
                selected = orderViewModel.tabName.value == "unpaid"
            ) {
                orderViewModel.setTabName("unpaid")
                // Choosing unpaid emits stop, the counterpart of the start emitted by the
                // new-order tab.
                coroutineScope.launch { OrderEventHub.instance.emitStop() }
            }
            Divider(color = AppColors.colorGray)
        }
        if (orderViewModel.canViewHistoryOrder.value) {
            CategoryTabListItemView(
                unselectedIcon = R.drawable.ic_history_unselected,
                selectedIcon = R.drawable.ic_history_selected,
                text = stringResource(R.string.order_category_history),
                selected = orderViewModel.tabName.value == "history"
            ) {
                orderViewModel.setTabName("history")
                // A pageIndex of 0 emits refresh, and any other value emits update; for example,
                // pageIndex 3 leads to update.
                if (viewModelOrder.pageIndex.value== 0) {
                    coroutineScope.launch { OrderEventHub.instance.emitRefresh() }
                } else {
                    coroutineScope.launch { OrderEventHub.instance.emitUpdate() }
                }
            }
            Divider(color = AppColors.colorGray)
        }
        Spacer(Modifier.height(100.dp))
    }
}
