/*
 * Builds the order screen in Compose: a header, optional volume and payment banners, the
 * load-state-driven content, and two selection dialogs layered over it in a Box. Every composable
 * here fetches the same OrderViewModel through viewModel(), so they share its tabs, selected
 * index, load state and dialog flags without passing them down. Once loading completes and tabs
 * exist, a ViewPager2 is built once through AndroidView and kept in remembered state, so later
 * recompositions can move it to the selected tab.
 */
package unpaidorder.page

import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.viewpager2.widget.ViewPager2
import app.order.dialog.OrderSelectDeliveryTypeDialog
import app.order.dialog.OrderSelectOrderTypeDialog
import app.receipt.ReceiptSettings
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.CommonEmpty
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.phone_order.main_order.adapter.OrderPagerAdapter
import com.fensaren.phone_order.main_order.ui.view.CategoryTabListView
import com.fensaren.phone_order.main_order.ui.view.OrderPageGuideBanner
import com.fensaren.phone_order.main_order.ui.view.OrderPageHeaderView
import com.fensaren.phone_order.main_order.ui.view.VolumeTipsView
import com.fensaren.phone_order.main_order.view_model.OrderViewModel

/**
 * 主订单页面，包含侧边栏 + ViewPager
 */
@Composable
fun OrderPage(fragment: Fragment) {
    val viewModel: OrderViewModel = viewModel()

    Box(contentAlignment = Alignment.TopStart) {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            OrderPageHeaderView()
            // The tip shows only when notification sound is on and the volume level is at most
            // 0.3: a level of 0.2 shows it, 0.5 hides it.
            if (ReceiptSettings.notificationSoundState.value && viewModel.volumeLevel.value.toFloat() <= 0.3f) {
                VolumeTipsView()
            }
            if (viewModel.payError.value != null) {
                OrderPageGuideBanner()
            }
            PageContentRootView(fragment)
        }
        // Visibility follows canPlaceOrderState. Dismissing and choosing both clear the flag, so
        // the dialog closes either way, and only a choice is forwarded to the view model.
        OrderSelectOrderTypeDialog(
            viewModel.canPlaceOrderState.value,
            { viewModel.canPlaceOrderState.value = false },
            {
                viewModel.canPlaceOrderState.value = false
                viewModel.selectOrderType(it)
            },
        )
        // Same pattern as above, driven by selfDeliveryState and forwarding the chosen platform.
        OrderSelectDeliveryTypeDialog(
            viewModel.selfDeliveryState.value,
            { viewModel.selfDeliveryState.value = false },
            {
                viewModel.selfDeliveryState.value = false
                viewModel.selectDeliveryPlatform(it)
            },
        )
    }
}

@Composable
fun PageContentRootView(fragment: Fragment) {
    val viewModel: OrderViewModel = viewModel()
    // NoLoading draws nothing at all, while any state not listed here falls through to the empty
    // view.
    when(viewModel.loadState.value) {
        LoadState.NoLoading -> {
        }
        LoadState.Loading -> {
            CommonLoading(modifier = Modifier.fillMaxSize())
        }
        LoadState.Completed -> {
            PageContentView(fragment)
        }
        else -> {
            CommonEmpty(modifier = Modifier
                .fillMaxSize()
                .padding(top = 50.dp))
        }
    }
}

@Composable
fun PageContentView(fragment: Fragment) {
    val viewModel: OrderViewModel = viewModel()

    // With an empty tab list no pager is created, and an empty view with a larger top offset is
    // shown instead.
    if (viewModel.tabs.size > 0) {
        val currentIndex = viewModel.selectedTabIndex
        // Holds the pager across recompositions. It stays null until the AndroidView factory runs,
        // so on first composition the factory itself applies the starting tab.
        val pagerState = remember { mutableStateOf<ViewPager2?>(null) }

        // 更新分类下标
        val currentItem = pagerState.value
        // Runs on every recomposition once the pager exists, jumping to selectedTabIndex without
        // animation.
        if (currentItem != null) {
            currentItem.setCurrentItem(currentIndex, false)
            // Keeps every tab's page alive (5 tabs gives a limit of 5) and only writes the value
            // when the tab count has changed.
            if (currentItem.offscreenPageLimit != viewModel.tabs.size) {
                currentItem.offscreenPageLimit = viewModel.tabs.size
            }
        }

        // Keyed on volumeLevel, the same value that shows or hides VolumeTipsView, so the pager
        // height is reset to MATCH_PARENT whenever that level changes.
        LaunchedEffect(viewModel.volumeLevel.value) {
            pagerState.value?.let { it.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT }
        }

        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            CategoryTabListView()

            // The factory runs once, so the adapter keeps the tab list it was built with.
            AndroidView(
                factory = { context ->
                    ViewPager2(context).apply {
                        adapter = OrderPagerAdapter(fragment, viewModel.tabs)
                        // With swiping off, pages change only through selectedTabIndex.
                        isUserInputEnabled = false // 禁用滑动
                        setCurrentItem(currentIndex)

                        offscreenPageLimit = viewModel.tabs.size
                        pagerState.value = this
                    }
                }
            )
        }
    } else {
        CommonEmpty(modifier = Modifier
            .fillMaxSize()
            .padding(top = 164.dp))
    }
}
