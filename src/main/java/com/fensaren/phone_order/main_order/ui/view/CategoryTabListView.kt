/*
 * Draws the order screen's vertical tab strip, which switches between the new, unpaid and history
 * order lists. Flags in OrderViewModel decide which tabs appear. Tapping a tab records the choice
 * with selectTab, then starts a fetch from OrderRemoteSource in a coroutine tied to this
 * composition. Badge counts are collected from DeliveryPlatformStore as state, so they redraw when
 * the store changes. Each entry is drawn by CategoryTabListItemView, which picks its icon and text
 * color from the selected flag.
 */
package com.fensaren.phone_order.main_order.ui.view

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
import androidx.lifecycle.viewmodel.compose.viewModel
import com.fensaren.talmero.ui.view.CategoryTabBox
import com.fensaren.phone_order.R
import com.fensaren.phone_order.main_order.view_model.HistoryOrderViewModel
import com.fensaren.phone_order.main_order.view_model.OrderViewModel
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppTypography
import kotlinx.coroutines.launch
import talmero.order.filter.OrderRemoteSource
import store.DeliveryPlatformStore

@Composable
fun CategoryTabListView() {
  // viewModel() looks up both view models from the nearest ViewModelStoreOwner, so other
  // composables under the same owner share these instances and see the tab chosen here.
  val viewModel: OrderViewModel = viewModel()
  val historyOrderViewModel: HistoryOrderViewModel = viewModel()

  // This scope is cancelled when the strip leaves the composition, and any fetch a tap launched is
  // cancelled with it.
  val scope = rememberCoroutineScope()

  // The width matches the 92dp square items. The vertical scroll lets the strip move when the tabs
  // are taller than the screen.
  Column(
    modifier = Modifier
      .width(92.dp)
      .fillMaxHeight()
      .background(Color.White)
      .verticalScroll(rememberScrollState()),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // The new and unpaid tabs are shown or hidden together by a single flag.
    if (viewModel.showRecentOrder.value) {
      // Only this service method gets a new-order tab, so for any other method the strip starts at
      // unpaid.
      if (viewModel.serviceMethod.value == "eat_first_pay_later") {
        // The badge count is read from the store as state, so a change in the store recomposes
        // this tab with the new number.
        CategoryTabListItemView(
          unselectedIcon = R.drawable.ic_new_order_unselected,
          selectedIcon = R.drawable.ic_new_order_selected,
          text = stringResource(R.string.order_category_new),
          count = DeliveryPlatformStore.unconfirmedOrderCount().collectAsState().value,
          selected = viewModel.selectedTab.value == "new_order",
          onClick = {
            viewModel.selectTab("new_order")
            scope.launch {
              // selectTab has already run, so the tab is highlighted before this fetch finishes.
              OrderRemoteSource.syncOrders()
            }
          }
        )
        Divider(
          color = AppColors.colorGray
        )
      }

      CategoryTabListItemView(
        unselectedIcon = R.drawable.ic_unpaid_unselected,
        selectedIcon = R.drawable.ic_unpaid_selected,
        text = stringResource(R.string.order_category_unpaid),
        count = DeliveryPlatformStore.unpaidOrderCount().collectAsState().value,
        selected = viewModel.selectedTab.value == "unpaid",
        onClick = {
          viewModel.selectTab("unpaid")
          scope.launch {
            OrderRemoteSource.syncOrders()
          }
        }
      )
      Divider(
        color = AppColors.colorGray
      )
    }

    if (viewModel.showHistoryOrder.value) {
      // No count is passed here, so the history tab uses the default of 0.
      CategoryTabListItemView(
        unselectedIcon = R.drawable.ic_history_unselected,
        selectedIcon = R.drawable.ic_history_selected,
        text = stringResource(R.string.order_category_history),
        selected = viewModel.selectedTab.value == "history",
        onClick = {
          viewModel.selectTab("history")

          // Nothing loaded yet: fetch the history; otherwise refresh it.
          if (historyOrderViewModel.countState.value == 0) {
            scope.launch {
              OrderRemoteSource.syncOrders()
            }
          } else {
            scope.launch {
              OrderRemoteSource.syncOrders()
            }
          }
        }
      )
      Divider(
        color = AppColors.colorGray
      )
    }
    // The empty space after the last tab lets scrolling lift it clear of the bottom edge.
    Spacer(modifier = Modifier.height(100.dp))
  }
}

/**
 * Draws one square tab entry: an icon with a count badge, and a label under it.
 */
@Composable
fun CategoryTabListItemView(
  unselectedIcon: Int,
  selectedIcon: Int,
  text: String,
  count: Int = 0,
  selected: Boolean,
  onClick: () -> Unit
) {
  // The click comes before padding in the chain, so the whole 92dp square takes taps, including the
  // top padding.
  Column(
    modifier = Modifier
      .size(92.dp)
      .clickableNoIndication { onClick() }
      .padding(top = 16.dp),
    verticalArrangement = Arrangement.spacedBy(4.dp),
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    // Icon with the count badge placed over its corner.
    CategoryTabBox(
      modifier = Modifier.size(36.dp),
      count = count,
      smallBadgeSize = 12.dp,
      smallBadgeOffset = (-8).dp,
      largeBadgeSize = 20.dp,
      largeBadgeOffset = (-8).dp
    ) {
      // With selected true, selectedIcon is drawn; otherwise unselectedIcon is drawn.
      Image(
        painter = painterResource(if (!selected) unselectedIcon else selectedIcon),
        contentDescription = null,
        modifier = Modifier.size(36.dp)
      )
    }
    // The label keeps its caption style and changes only its color with the selected flag.
    Text(
      text = text,
      style = AppTypography.caption.copy(color = if (selected) AppColors.colorPrimaryVariant else AppColors.colorSecondary)
    )
  }
}
