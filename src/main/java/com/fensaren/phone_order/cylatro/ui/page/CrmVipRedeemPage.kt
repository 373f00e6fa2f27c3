/*
 * Builds the VIP coupon redeem screen: a scaffold with an app bar, then a page-state wrapper
 * around a pull-to-refresh list of coupons fed by the view model's paging data. Tapping a coupon
 * calls the view model's selectCoupon, and a redeem dialog appears while selectionVisible is true
 * and selectedCoupon has coupon info; its buttons call redeemCoupon or clearSelection. The view
 * model's message and redeeming states add a toast and a full-screen loading overlay on top of the
 * list. Refreshes reach the list two ways: the pull gesture calls refreshList, and a
 * "refresh_list" event on eventFlow makes the list reload its pages.
 */
package com.fensaren.phone_order.cylatro.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.fensaren.data.crm.model.CouponListItemModel
import com.fensaren.talmero.model.LoadState
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonPageStateView
import com.fensaren.talmero.ui.view.CommonToast
import com.fensaren.phone_order.R
import com.fensaren.phone_order.cylatro.view_model.CrmVipRedeemViewModel
import app.common.util.TimezoneDateManager
import app.theme.AppColors
import coupon.CrmCouponDetail
import com.fensaren.phone_order.cylatro.ui.view.CrmCouponItemView
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Renders only the list part, with its own view model lookup and without the scaffold, app bar or
 * page-state wrapper.
 */
@Composable
fun Preview(){
    PageContentView()
}

@Composable
fun CrmVipRedeemPage(){
    val viewModel = viewModel<CrmVipRedeemViewModel>()
    // The returned number is turned into dp and applied as top padding of the app bar, so the
    // title sits below that height.
    val statusBarHeight = SizeUtils.px2dp(BarUtils.getStatusBarHeight().toFloat())

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        backgroundColor = androidx.compose.ui.graphics.Color.White,
        topBar = { TopBarContent(statusBarHeight.dp) },
        content = { paddingValues -> PageBody(viewModel, paddingValues) }
    )
}

@Composable
private fun TopBarContent(statusBarHeight: Dp){
    CommonAppBar(
        modifier = androidx.compose.ui.Modifier
            .background(AppColors.dividerAlt)
            .padding(top = statusBarHeight),
        title = "VIP",
        titleColor = androidx.compose.ui.graphics.Color.White,
        backIconRes = R.drawable.ic_common_back_white,
        backgroundColor = AppColors.dividerAlt
    )
}

@Composable
private fun PageBody(
    viewModel: CrmVipRedeemViewModel,
    paddingValues: PaddingValues
){
    // Reading the state's value here makes PageBody recompose whenever the view model changes its
    // load state.
    val loadState: LoadState = viewModel.loadState.value
    CommonPageStateView(loadState) { PageContentView() }
}

@Composable
private fun PageContentView(){
    // viewModel() returns the instance kept by the same ViewModelStoreOwner, so this is the view
    // model the page already created rather than a new one.
    val viewModel = viewModel<CrmVipRedeemViewModel>()
    val lazyItems = viewModel.pagingData?.collectAsLazyPagingItems()

    // Keyed on the paging items' hash so the event collector restarts with the new items object
    // when it changes; with no paging data the key is 0 and the collector ignores every event.
    LaunchedEffect(lazyItems?.hashCode() ?: 0) {
        viewModel.eventFlow.collect(EventRefreshCollector(lazyItems))
    }

    val listState = rememberLazyListState()
    // Starts true and is then overwritten by ScrollTopCollector; pulling to refresh is enabled
    // only while the list is at its top.
    val showBackTop = remember { mutableStateOf(true) }
    LaunchedEffect(listState) {
        // true while the list sits at its very top; re-checked on index and offset changes
        snapshotFlow {
            listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset
        }.map { (index, offset) ->
            offset == 0 && index == 0
        }.distinctUntilChanged().collect(ScrollTopCollector(showBackTop))
    }

    val toggleModifier = androidx.compose.ui.Modifier.fillMaxSize()
    val refreshState = lazyItems?.loadState?.refresh
    // Marks the refresh header active whenever the paging refresh load is in the Loading state,
    // including reloads started by a refresh event rather than a pull.
    val refreshStateHolder = rememberSwipeRefreshState(isRefreshing = refreshState is androidx.paging.LoadState.Loading)

    SwipeRefresh(
        state = refreshStateHolder,
        onRefresh = { refreshList(viewModel) },
        modifier = toggleModifier,
        swipeEnabled = showBackTop.value,
        indicator = ComposableSingletons.redeemStateLambda,
    ) { PageListContent(lazyItems, viewModel) }

    // The dialog needs both the visible flag and a selected coupon with coupon_info; if either is
    // missing nothing is drawn.
    if (viewModel.selectionVisible.value) {
        // The !! below runs inside this let, which already required selectedCoupon to be non-null;
        // a missing end_time is formatted as time 0.
        viewModel.selectedCoupon?.coupon_info?.let { couponInfo ->
            CrmCouponDetail(
                title = stringResource(id = R.string.crm_vip_coupon_redeem),
                couponTitle = couponInfo.title ?: "",
                minConsumption = couponInfo.discount_rule?.min_consumption,
                maxDiscount = couponInfo.discount_rule?.max_discount,
                discountType = couponInfo.discount_type ?: "",
                discount = couponInfo.discount_rule?.discount,
                discountPercent = couponInfo.discount_rule?.discount_percent,
                expireDate = stringResource(id = R.string.crm_vip_expire_date) +
                    " ${TimezoneDateManager.formatTime(viewModel.selectedCoupon!!.end_time ?: 0, "yyyy-MM-dd")}",
                btnContent = stringResource(id = R.string.crm_vip_redeem),
                onRedeemCoupon = { redeemCoupon(viewModel) },
                onClose = { closeRedeemDialog(viewModel) }
            )
        }
    }

    // The toast stays while message is non-blank; its timeout writes an empty string, which
    // removes it on the next recomposition.
    if (viewModel.message.value.isNotBlank()) {
        CommonToast(text = viewModel.message.value, onDismissRequest = { clearInputText(viewModel) })
    }

    // Drawn last, so the shaded loading overlay covers the list and any open dialog while a redeem
    // runs.
    if (viewModel.redeeming.value) {
        CommonLoading(modifier = androidx.compose.ui.Modifier
            .fillMaxSize()
            .background(AppColors.colorShadow))
    }
}

private fun refreshList(viewModel: CrmVipRedeemViewModel) {
    viewModel.refreshList()
}

@Composable
private fun PageListContent(
    lazyItems: LazyPagingItems<CouponListItemModel>?,
    viewModel: CrmVipRedeemViewModel
) {
    LazyColumn(
        modifier = androidx.compose.ui.Modifier.fillMaxSize(),
        content = { buildCouponList(lazyItems, viewModel, this) }
    )
}

private fun buildCouponList(
    lazyItems: LazyPagingItems<CouponListItemModel>?,
    viewModel: CrmVipRedeemViewModel,
    scope: LazyListScope
) {
    // The member header and the divider are the list's first items, so they scroll with the
    // coupons and index 0 in the scroll-to-top check is the header, not a coupon.
    scope.item(content = ComposableSingletons.lazyItemLambda)
    scope.item {
        Spacer(modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(AppColors.colorHint))
    }

    // With no paging data only the divider is shown.
    lazyItems?.apply {
        scope.items(count = lazyItems.itemCount) { index ->
            CouponListItem(viewModel, this, lazyItems[index])
        }
    }
}

@Composable
private fun LazyItemScope.CouponListItem(
    viewModel: CrmVipRedeemViewModel,
    scope: LazyItemScope,
    model: CouponListItemModel?
) {
    // Paging can hand out null entries, such as placeholders; those and coupons without
    // coupon_info render nothing.
    val couponItem = model ?: return
    val couponInfo = couponItem.coupon_info ?: return

    CrmCouponItemView(
        outerPadding = PaddingValues(horizontal = 16.dp, vertical = 6.dp),
        padding = PaddingValues(start = 14.dp, top = 12.dp, end = 0.dp, bottom = 12.dp),
        title = couponInfo.title ?: "",
        minSpend = couponInfo.discount_rule?.min_consumption,
        maxDeduct = couponInfo.discount_rule?.max_discount,
        discountType = couponInfo.discount_type ?: "",
        fixedAmount = couponInfo.discount_rule?.discount,
        percentOff = couponInfo.discount_rule?.discount_percent,
        note = stringResource(id = R.string.crm_vip_expire_date) +
            " ${TimezoneDateManager.formatTime(couponItem.end_time ?: 0, "yyyy-MM-dd")}",
        onRedeem = { selectCoupon(viewModel, couponItem) }
    )
}

/**
 * The dialog opens only once the view model sets selectionVisible and selectedCoupon in response
 * to this call.
 */
private fun selectCoupon(viewModel: CrmVipRedeemViewModel, item: CouponListItemModel) {
    viewModel.selectCoupon(item)
}

private fun redeemCoupon(viewModel: CrmVipRedeemViewModel) {
    viewModel.redeemCoupon()
}

private fun closeRedeemDialog(viewModel: CrmVipRedeemViewModel) {
    viewModel.clearSelection()
}

private fun clearInputText(viewModel: CrmVipRedeemViewModel) {
    viewModel.message.value = ""
}
