/*
 * Shows a paged list of coupon cards, each with a send button, and runs the send flow through one
 * view model. The outer composable draws the app bar below the status bar and hands the list
 * content to pageStateView for the current load state. Pressing a card's button selects its item
 * in the view model, which opens a send dialog whose confirm and dismiss call back into the same
 * model. A toast shows any non-blank message, and a full-size loading overlay appears while
 * sending is true.
 */
package com.fensaren.phone_order.cylatro.ui.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.fensaren.talmero.ui.view.CommonAppBar
import com.fensaren.talmero.ui.view.CommonLoading
import com.fensaren.talmero.ui.view.CommonToast
import com.fensaren.talmero.ui.view.CommonPageStateView
import com.fensaren.phone_order.R
import com.fensaren.phone_order.cylatro.view_model.CrmVipCouponSendListViewModel
import com.fensaren.phone_order.cylatro.ui.view.CrmCouponItemView
import couponview.CrmSendCouponItem
import app.theme.AppColors

@Composable
fun CrmVipCouponSendListPage() {
    // viewModel() with no key is resolved from the same owner, so PageContentView's call below
    // gets this same instance and both see the same state.
    val model: CrmVipCouponSendListViewModel = viewModel()
    // The returned number is used as dp for top padding on the app bar, so the title sits below
    // that height.
    val statusBarHeight = SizeUtils.px2dp(BarUtils.getStatusBarHeight().toFloat()).dp
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CommonAppBar(
                modifier = Modifier
                    .background(Color.White)
                    .padding(top = statusBarHeight),
                title = stringResource(R.string.crm_vip_send_new_coupon)
            )
        },
        backgroundColor = AppColors.colorGray
    ) {
        CommonPageStateView(model.loadState.value) {
            PageContentView()
        }
    }
}

@Composable
private fun PageContentView() {
    val model: CrmVipCouponSendListViewModel = viewModel()
    // When pagingData is null, items is null and the list below is empty.
    val items = model.pagingData?.collectAsLazyPagingItems()
    LazyColumn(
        contentPadding = PaddingValues(top = 6.dp),
        modifier = Modifier.fillMaxSize(),
        content = {
            items?.let {
                // Slots whose item is null, or whose discount_rule_info is null, render nothing.
                // The time text falls back to 0, so a missing expired_interval gives the period
                // label followed by " 0".
                items(count = it.itemCount) { index ->
                    val item = it[index]
                    item?.discount_rule_info?.let { coupon ->
                        CrmCouponItemView(
                            outerPadding = PaddingValues(horizontal = 16.dp, vertical = 6.dp),
                            padding = PaddingValues(start = 14.dp, top = 16.dp, bottom = 16.dp),
                            width = 98.dp,
                            height = 125.dp,
                            titleStyle = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.W500),
                            title = item.title ?: "",
                            minSpend = coupon.min_consumption,
                            maxDeduct = coupon.max_discount,
                            discountType = item.discount_type ?: "",
                            fixedAmount = coupon.discount,
                            percentOff = coupon.discount_percent,
                            note = stringResource(R.string.crm_vip_time_period) + " " + (item.using_time_rule?.expired_interval
                                ?: 0L),
                            timing = item.using_time_rule?.when_use,
                            redeemLabel = stringResource(R.string.crm_vip_send),
                            onRedeem = {
                                model.selectItem(item)
                            }
                        )
                    }
                }
            }
        }
    )

    // The dialog needs both a selected flag and a non-null discount rule; a selection without a
    // rule shows nothing until clearSelection is called.
    if (model.itemSelected.value) {
        val coupon = model.selectedItem?.discount_rule_info
        if (coupon != null) {
            // coupon being non-null above means selectedItem was non-null when it was read there.
            val selectedItem = model.selectedItem!!
            CrmSendCouponItem(
                title = stringResource(R.string.crm_vip_send_coupon),
                couponTitle = selectedItem.title ?: "",
                minConsumption = coupon.min_consumption,
                maxDiscount = coupon.max_discount,
                discountType = selectedItem.discount_type ?: "",
                discount = coupon.discount,
                discountPercent = coupon.discount_percent,
                time = stringResource(R.string.crm_vip_time_period) + " " + (selectedItem.using_time_rule?.expired_interval
                    ?: 0L),
                useTime = selectedItem.using_time_rule?.when_use,
                buttonText = stringResource(R.string.crm_vip_send),
                sendCoupon = {
                    model.sendCoupon()
                },
                dismiss = {
                    model.clearSelection()
                }
            )
        }
    }

    // Any non-blank message shows a toast; the callback resets it to an empty string, so the toast
    // goes away on the next recomposition.
    if (!model.message.value.isBlank()) {
        CommonToast(text = model.message.value){
            model.message.value = ""
        }
    }
    // Covers the full size with the shadow colour while sending is true.
    if (model.sending.value) {
        CommonLoading(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(AppColors.colorShadow)
        )
    }
}
