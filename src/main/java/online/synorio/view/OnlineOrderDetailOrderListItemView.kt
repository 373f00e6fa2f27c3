/*
 * Renders the order list section of an online order detail screen with Jetpack Compose.
 * OnlineOrderDetailOrderListItemView reads orderDetail from OnlineOrderDetailViewModel and shows a
 * header, then one OrderListDishItemView per dish, each followed by a divider. After the dishes it
 * shows a fee block of OrderListInfoItemView rows and finally a TotalPriceView. Dish rows show a
 * quantity badge, the name, the line total and a wrapping row of DishAttributeTagView chips. All
 * amounts are Long values passed through PriceFormatter.formatWithSymbol, and while orderDetail is
 * null only the header and its divider appear.
 */
package online.synorio.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography

import com.google.accompanist.flowlayout.FlowRow
import com.fensaren.data.delivery.common.model.ExtraOptionList
import com.fensaren.phone_order.R
import com.fensaren.phone_order.online_synorio.view_model.OnlineOrderDetailViewModel
import com.fensaren.project_common.utils.PriceFormatter

/**
 * Draws one attribute chip: a white, bordered, rounded label, with a price next to it only when
 * price is non-null and above zero.
 */
@Composable
fun DishAttributeTagView(text: String, price: Long? = null) {
    // Clipping comes before background so the white fill follows the rounded shape, and the border
    // reuses the same shape so its outline lines up with the fill.
    Row(
        modifier = Modifier
            .clip(shape = AppShapes.extraSmallShape)
            .background(color = Color.White)
            .border(
                width = 0.5.dp,
                color = AppColors.colorDisabled,
                shape = AppShapes.extraSmallShape
            )
            .padding(
                horizontal = 8.dp,
                vertical = 3.dp
            ),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text,
            style = AppTypography.label.copy(
                color = AppColors.colorPrimaryVariant
            )
        )

        // A null or zero price shows the name alone, so a free option priced 0 never shows a zero
        // amount; a price of 150 shows the name and formatWithSymbol(150).
        if ((price != null) && (price > 0L)) {
            Text(
                text = PriceFormatter.formatWithSymbol(price),
                style = AppTypography.label.copy(
                    color = AppColors.colorBackground
                )
            )
        }
    }
}

@Composable
fun OnlineOrderDetailOrderListItemView() {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so this reads
    // the same order detail as other composables under that owner.
    val orderDetailViewModel: OnlineOrderDetailViewModel = viewModel()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.order_list),
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
        )

        Divider(color = AppColors.colorGray)

        // A null at any step of the chain skips the whole dish list. The SKU value is passed only
        // when StringUtils.hasValue accepts it; otherwise null is passed, so no SKU tag is drawn.
        orderDetailViewModel.orderDetail?.dishes_item_info?.items?.let{ itemList ->
            itemList.forEach { item ->
                val skuAttributeValue = item.sku_attribute?.let { skuAttr ->
                    if (!skuAttr.value.isNullOrBlank()) skuAttr.value else null
                }

                OrderListDishItemView(
                    name = item.name,
                    quantity = item.quantity,
                    itemTotal = item.fare.itemTotal,
                    sku = skuAttributeValue,
                    extraOptions = item.extraOptionList
                )

                // Every dish, the last one included, is followed by this inset divider.
                Divider(
                    modifier = Modifier.padding(
                        horizontal = 12.dp
                    ),
                    color = AppColors.colorGray
                )
            }
        }

        // Fee block, with 16dp between rows.
        Column(
            modifier =  Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Rows appear in a fixed order: extra fees in list order, then packing and delivery
            // fees, then the coupon, then the total.
            orderDetailViewModel.orderDetail?.let{ detail ->
                detail.fare.extra_fee_list?.let{ feeList ->
                    if (feeList.isNotEmpty()) {
                        feeList.forEach { fee ->
                            OrderListInfoItemView(fee.name, fee.amount)
                        }
                    }
                }

                // Packing and delivery fees are only listed for self delivery orders
                if (detail.delivery_method == "self_delivery") {
                    // A null fee leaves its row out, while a zero fee still shows a row with the
                    // formatted zero.
                    detail.fare.package_fee?.let {
                        OrderListInfoItemView(
                            stringResource(R.string.order_packing_fee),
                            detail.fare.package_fee
                        )
                    }
                    detail.fare.delivery_fee?.let {
                        OrderListInfoItemView(
                            stringResource(R.string.order_delivery_fee),
                            detail.fare.delivery_fee
                        )
                    }
                }

                // The coupon row always appears. A null coupon_amount is shown as a minus sign
                // followed by the formatted zero, because OrderListInfoItemView falls back to 0.
                OrderListInfoItemView(
                    stringResource(R.string.order_coupon),
                    detail.fare.coupon_amount,
                    true
                )

                // The total is taken as stored in fare.totalPrice; it is not summed from the rows
                // above.
                TotalPriceView(
                    amount = detail.fare.totalPrice
                )
            }
        }
    }
}

/**
 * Lays out one dish as quantity badge, then name and tags, then line total on the right. A blank
 * or null sku and a null or empty extraOptions each add no tags.
 */
@Composable
fun OrderListDishItemView(
    name: String,
    quantity: String,
    itemTotal: Long,
    sku: String? = null,
    extraOptions: List<ExtraOptionList>? = null
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 12.dp,
                vertical = 16.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // A minimum of 20dp keeps a one-digit quantity badge square, and the horizontal
            // padding lets longer numbers widen it.
            Box(
                modifier = Modifier
                    .sizeIn(
                        minWidth = 20.dp,
                        minHeight = 20.dp
                    )
                    .clip(shape = AppShapes.extraSmallShape)
                    .background(color = AppColors.colorGray)
                    .padding(horizontal = 4.dp),
                contentAlignment = Alignment.Center
            ){
                Text(
                    text = quantity.toString(),
                    style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                )
            }

            // weight(1F) gives this column all the width the badge and price leave, so long names
            // and tags wrap here and the price stays at the right edge.
            Column(
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .weight(1F),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = name,
                    style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                )

                // The FlowRow, and its 8dp top padding, is emitted only when there is a non-blank
                // SKU or a non-empty option list. The check looks at the option list, not at each
                // option's values.
                if ((sku != null && sku.isNotBlank()) ||
                    extraOptions.isNullOrEmpty().not()
                ) {
                    FlowRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp),
                        mainAxisSpacing = 8.dp,
                        crossAxisSpacing = 8.dp
                    ) {
                        // The SKU tag comes first and shows no price. Option value tags follow in
                        // list order.
                        if (sku != null && sku.isNotBlank()) {
                            DishAttributeTagView(sku)
                        }

                        // Options whose values list is null add no tags.
                        extraOptions?.let{ optionsList ->
                            optionsList.forEach { option ->
                                option.values?.let { optionValues ->
                                    optionValues.forEach { value ->
                                        DishAttributeTagView(value.name, value.price)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            Text(
                text = PriceFormatter.formatWithSymbol(itemTotal),
                style = AppTypography.label.copy(
                    color = AppColors.colorSecondary
                )
            )
        }
    }
}

/**
 * Renders a label and amount row. A null name shows an empty label and a null amount is formatted
 * as 0. With isCouponPrice, "-" is put in front of the formatted amount, so 500 becomes "-" plus
 * formatWithSymbol(500).
 */
@Composable
fun OrderListInfoItemView(
    name: String? = null,
    amount: Long? = null,
    isCouponPrice: Boolean = false
) {
    // SpaceBetween pins the label to the left edge and the amount to the right.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = name ?: "",
            style = AppTypography.caption.copy(color = AppColors.colorPrimaryVariant)
        )

        Text(
            text = if (isCouponPrice) {
                "-".plus(PriceFormatter.formatWithSymbol(amount ?: 0L))
            } else {
                PriceFormatter.formatWithSymbol(amount ?: 0L)
            },
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
        )
    }
}

/**
 * Shows the total amount in the subtitle style and error colour; the label's weight(1F) takes the
 * free width, which pushes the amount to the right edge.
 */
@Composable
fun TotalPriceView(amount: Long) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.order_online_total_order_amount),
            modifier = Modifier.weight(1F),
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
        )

        Text(
            text = PriceFormatter.formatWithSymbol(amount),
            style = AppTypography.subtitle.copy(color = AppColors.colorOnPrimary)
        )
    }
}
