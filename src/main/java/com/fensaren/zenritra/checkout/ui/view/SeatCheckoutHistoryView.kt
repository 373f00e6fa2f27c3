/*
 * Renders a checkout history sheet with a title, a table-number row and a scrolling list that has
 * one bordered card per paid seat. A close image is pinned to the top-right corner. The sheet
 * reads the CheckoutViewModel of the hosting owner through viewModel(). Each card hands its seat's
 * fee fields to CheckoutFeeInfoView and then shows a paid row.
 */
package com.fensaren.zenritra.checkout.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ext.clickableNoIndication
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import checkout.ui.view.CheckoutFeeInfoView
import checkout.ui.view.CheckoutFeeV2ItemView
import com.fensaren.zenritra.R
import com.fensaren.zenritra.checkout.model.SeatOrderModel
import com.fensaren.zenritra.checkout.view_model.CheckoutViewModel
import com.fensaren.project_common.utils.PriceFormatter

/**
 * onClose defaults to null, so callers that omit it get a close image that does nothing when
 * tapped.
 */
@Composable
fun SeatCheckoutHistoryView(
    onClose: (() -> Unit)? = null,
) {
    // viewModel() returns the instance already held by the nearest ViewModelStoreOwner.
    val viewModel = viewModel<CheckoutViewModel>()
    // 顶层使用 Box 容纳内容与固定位置的关闭按钮。
    Box(
        modifier = Modifier
            .fillMaxWidth().heightIn(min = 600.dp).background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        // 头部标题、桌号与各座位的结算记录。
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            val headerText: String = stringResource(R.string.checkout_title)
            Text(
                text = headerText,
                modifier = Modifier.fillMaxWidth(),
                style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
            )
            // 桌号使用通用 FeeV2 样式展示。
            CheckoutFeeV2ItemView(
                stringResource(R.string.checkout_table_num),
                viewModel.orderDetail?.table?.table_num
            )
            // 各座位的结算记录列表。
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                // Each paid seat becomes one card, and with no key given, items are identified by
                // their position in the list.
                items(viewModel.seatOrders().filter { it.isPaid }) { model ->
                    SeatCheckoutHistoryListItemView(model)
                }
            }
        }

        // 关闭按钮固定在根视图右上角（避免随内容滚动），顶部与右侧留白 12
        Image(
            painter = painterResource(id = R.drawable.ic_choose_seat_close),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 12.dp, end = 12.dp)
                .clickableNoIndication {
                    // The safe call turns the tap into a no-op when onClose is null.
                    onClose?.invoke()
                }
        )
    }
}

/**
 * Draws one seat order as a bordered card with the seat label, the fee breakdown and the paid row.
 */
@Composable
private fun SeatCheckoutHistoryListItemView(seatOrder: SeatOrderModel) {
    // 外层容器：1dp 边框，16dp 内边距。
    val dividerColor = AppColors.colorHint
    val smallShape = AppShapes.smallShape
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, dividerColor, smallShape)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // 座位号
        val appColors = AppColors
        with(seatOrder) {
            // The label joins the localized prefix, one space and seatNumber; with seat number 3
            // it becomes the prefix followed by " 3".
            val seatLabel: String = stringResource(R.string.seat_order_seat) + " " + seatNumber
            Text(
                text = seatLabel,
                style = AppTypography.body.copy(color = appColors.dividerAlt)
            )
        }
        // 费用汇总
        with(seatOrder) {
            // A paid seat's fee lines are read only: no discount, charge or rounding can change.
            CheckoutFeeInfoView(
                subtotal = productAmountWithoutTax,
                productAmount = productAmountWithoutTax,
                orderDiscountName = discountPriceName,
                orderDiscountAmount = discountPrice,
                serviceFeeName = serviceFeeName,
                serviceFeeAmount = serviceFee,
                unpaidAdditionalCostList = unpaidAdditionalCostList,
                daldeRiaList = daldeRiaList,
                packingFee = packageFee,
                taxName = dishTaxName,
                taxAmount = dishTax,
                roundingAmount = roundDownPrice,
                payable = payable,
                readOnly = isPaid,
            )
        }

        // 已支付金额，在视图中格式化价格。
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val paidTitle: String = stringResource(R.string.checkout_paid)
            Text(text = paidTitle, style = AppTypography.caption.copy(color = AppColors.colorPrimaryVariant))
            // The amount shown is seatOrder.payable, formatted with a currency symbol by
            // PriceFormatter.
            val paid = PriceFormatter.formatWithSymbol(seatOrder.payable)
            Text(text = paid, style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant))
        }
    }
}
