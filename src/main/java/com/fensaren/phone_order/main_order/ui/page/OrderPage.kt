/*
 * Builds the phone-order screen in Compose. OrderPage stacks a header, optional banners and the
 * content area, with two dialogs on top that open and close from OrderViewModel flags.
 * PageContentRootView picks a view from the load state. PageContentView places a category list
 * beside a ViewPager2 hosted through AndroidView, and moves the pager to selectedTabIndex on every
 * recomposition. The subscription reminder view model is scoped to the fragment's activity, so
 * other fragments share its state.
 */
package com.fensaren.phone_order.main_order.ui.page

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
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.viewpager2.widget.ViewPager2
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonEmpty
import app.order.dialog.OrderSelectDeliveryTypeDialog
import app.order.dialog.OrderSelectOrderTypeDialog
import app.receipt.ReceiptSettings
import com.fensaren.phone_order.main_order.ui.view.CategoryTabListView
import com.fensaren.phone_order.main_order.ui.view.OrderPageGuideBannerView
import com.fensaren.phone_order.main_order.ui.view.OrderPageHeaderView
import com.fensaren.phone_order.main_order.ui.view.VolumeTipsView
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.subscription.ui.view.SubscriptionRemindView
import com.fensaren.talmero.subscription.view_model.SubscriptionRemindViewModel
import com.fensaren.phone_order.main_order.adapter.OrderPagerAdapter
import com.fensaren.phone_order.main_order.view_model.OrderViewModel

@Composable
fun OrderPage(fragment: Fragment) {
    // viewModel() resolves from the current LocalViewModelStoreOwner, so the nested composables
    // below get this same OrderViewModel instance.
    val viewModel: OrderViewModel = viewModel()
    // SubscriptionRemindViewModel 实现跨 fragment 共享
    val subScriptViewModel = fragment.activityViewModels<SubscriptionRemindViewModel>()
    // Keyed on Unit, the reminder state loads once when OrderPage enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { getSubscriptionRemindViewModel(subScriptViewModel).loadRemindViewState() }

    Box {

        Column(Modifier.fillMaxSize()) {
            //订单页顶部View
            OrderPageHeaderView()
            //音量提示View
            if (
                ReceiptSettings.notificationSoundState.value &&
                viewModel.volumeLevel.value <= 0.3f
            ) {
                // Shown only when notification sound is on and the volume is at most 0.3; for
                // example, 0.3 shows the tip and 0.31 hides it.
                VolumeTipsView()
            }
            // A null viewState hides the reminder; reading .value here makes this block recompose
            // when the state changes.
            getSubscriptionRemindViewModel(subScriptViewModel).viewState.value?.let {
                SubscriptionRemindView(tips = it.tipsContent, fragment = fragment)
            }
            //订单页引导View
            if (viewModel.payError.value != null) {
                OrderPageGuideBannerView()
            }
            // 总页面内容根视图
            PageContentRootView(fragment)
        }
        // Both callbacks clear canPlaceOrder first so the dialog closes; confirm then passes the
        // chosen type to selectOrderType.
        OrderSelectOrderTypeDialog(viewModel.canPlaceOrder.value, {
            //取消
            viewModel.canPlaceOrder.value = false
        }, {
            //确认
            viewModel.canPlaceOrder.value = false
            viewModel.selectOrderType(it)
        })
        //选择配送平台弹窗View
        OrderSelectDeliveryTypeDialog(show = viewModel.selfDelivery.value,
            onDismissRequest = {
                viewModel.selfDelivery.value = false
            },
            onPlatformSelect = {
                viewModel.selfDelivery.value = false
                viewModel.selectDeliveryPlatform(it)
            })
    }

}

// 总页面内容根视图
@Composable
fun PageContentRootView(fragment: Fragment) {
    val viewModel: OrderViewModel = viewModel()
    // NoLoading draws nothing, and any state other than the three listed falls through to the
    // empty view.
    when (viewModel.loadState.value) {
        LoadState.NoLoading -> {
            //nothing
        }

        LoadState.Loading ->
            CommonLoading(Modifier.fillMaxSize())

        LoadState.Completed ->
            PageContentView(fragment)

        //空视图
        else ->
            CommonEmpty(
                Modifier
                    .fillMaxSize()
                    .padding(top = 50.dp)
            )
    }
}

// 总页面内容视图
@Composable
fun PageContentView(fragment: Fragment) {
    val viewModel: OrderViewModel = viewModel()
    // With no tabs, an empty view with 164dp top padding replaces the pager.
    if (viewModel.tabs.size > 0) {
        // Holds the pager created in the factory so that later recompositions can drive it; it
        // stays null until the factory has run.
        val viewPager = remember { mutableStateOf<ViewPager2?>(null) }
        val pageIndex = viewModel.selectedTabIndex

        // Runs on every recomposition: jumps to selectedTabIndex without animation and keeps
        // offscreenPageLimit equal to the tab count, so 5 tabs give a limit of 5.
        viewPager.value?.apply {
            setCurrentItem(pageIndex, false)
            if (offscreenPageLimit != viewModel.tabs.size) {
                offscreenPageLimit = viewModel.tabs.size
            }
        }
        // viewModel 中的 pageIndex 发生变化时 执行
        LaunchedEffect(viewModel.volumeLevel.value) {
            viewPager.value?.run {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        //横向放置 左侧是分类 右侧是 ViewPager2
        Row(Modifier.fillMaxSize(), Arrangement.Start, Alignment.Top) {
            //侧边的分类列表View
            CategoryTabListView(
            )
            //内容页面ViewPager2
            AndroidView(factory = {
                ViewPager2(it).apply {
                    // The factory runs only when the view is first created, so the adapter
                    // receives the tab list as it stands at that moment.
                    adapter = OrderPagerAdapter(fragment, viewModel.tabs)
                    // Swiping is off, so pages change only through selectedTabIndex.
                    isUserInputEnabled = false
                    setCurrentItem(pageIndex)
                    offscreenPageLimit = viewModel.tabs.size
                    // Writing the state triggers a recomposition in which the block above starts
                    // syncing the page.
                    viewPager.value = this
                }
            })

        }
    } else {
        //空视图
        CommonEmpty(
            Modifier
                .fillMaxSize()
                .padding(top = 164.dp)
        )
    }
}


/**
 * Lazy.value creates the view model on first access and returns the same instance after that.
 */
fun getSubscriptionRemindViewModel(model: Lazy<SubscriptionRemindViewModel>): SubscriptionRemindViewModel {
    return model.value
}
