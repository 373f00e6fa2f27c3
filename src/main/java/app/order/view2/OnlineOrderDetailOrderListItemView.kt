/*
 * Builds the order-list card on the online order detail screen from the orderDetail held by
 * OnlineOrderDetailViewModel. OnlineOrderDetailOrderListItemView draws a title, then one
 * OrderListDishItemView per dish. After the dishes it draws fee rows through OrderListInfoItemView
 * and a closing TotalPriceView. DishAttributeTagView renders the SKU attribute and each extra
 * option value as a tag inside a dish row. Every amount is a Long passed to
 * CurrencyFormatter.formatPrice, and nothing is stored locally, so each composition reads the view
 * model again.
 */
package app.order.view2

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
import app.date.CurrencyFormatter
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppTypography
import app.ui.modifier.isNotDefault
import com.google.accompanist.flowlayout.FlowRow
import com.fensaren.data.order.model.ExtraOptionListModel
import com.fensaren.phone_order.R
import com.fensaren.phone_order.online_synorio.view_model.OnlineOrderDetailViewModel

/**
 * 属性标签：圆角、白色背景、0.5dp 描边，文本后可附带金额
 * - 用于在订单列表中以标签形式展示 SKU/加料等信息。
 *
 * @param text 属性文本
 * @param price 可选，若大于 0 则在文本右侧显示金额
 */
@Composable
fun DishAttributeTagView(text: String, price: Long? = null) {
    // Modifier order matters here: clipping before the background keeps the white fill inside the
    // rounded shape, the border reuses the same shape, and padding comes last so the text sits
    // inside the border.
    Row(
        modifier = Modifier
            .clip(AppShapes.shapeXSmall)
            .background(Color.White)
            .border(width = 0.5.dp, color = AppColors.colorDisabled, shape = AppShapes.shapeXSmall)
            .padding(horizontal = 8.dp, vertical = 3.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            style = AppTypography.bodySmall.copy(color = AppColors.colorPrimaryVariant)
        )
        // The price text is skipped when the price is null, zero or negative, so an option priced
        // 0 shows only its name.
        if (price != null && price > 0) {
            Text(
                text = CurrencyFormatter.formatPrice(price),
                style = AppTypography.bodySmall.copy(color = AppColors.colorBackground)
            )
        }
    }
}

/**
 * 在线订单详情页 - 订单列表卡片封装
 *
 * - 标题：订单列表
 * - 菜品项：每个菜品后接一条分隔线
 * - 费用明细：额外收费、打包费与配送费（仅 self_delivery）、优惠（负向）
 * - 底部：订单总金额
 */
@Composable
fun OnlineOrderDetailOrderListItemView(
) {
    // Calling viewModel() without a key returns the instance scoped to the nearest
    // ViewModelStoreOwner, so this card reads the same order detail as other composables under
    // that owner.
    val orderViewModel : OnlineOrderDetailViewModel =
        viewModel()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White)
    ) {
        Text(
            text = stringResource(R.string.order_list),
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            style = AppTypography.titleMedium.copy(color = AppColors.colorPrimaryVariant),
        )
        Divider(color = AppColors.colorGray)

        // If orderDetail, dishes_item_info or items is null, no dish rows are drawn. Every dish,
        // including the last, is followed by an inset divider.
        orderViewModel.orderDetail?.dishes_item_info?.items?.forEach { item ->
            val name = item.name
            val count = item.quantity
            // The line amount is item.fare.item_total, shown as given rather than computed from
            // quantity.
            val price = item.fare.item_total
            val skuAttribute = item.sku_attribute
            // The SKU value is passed as attr only when sku_attribute exists and isNotDefault
            // accepts its value. Otherwise null is passed and no attribute tag appears.
            OrderListDishItemView(
                title = name,
                quantity = count,
                price = price,
                attr = if (skuAttribute != null && isNotDefault(skuAttribute.value)) skuAttribute.value else null,
                extraOptions = item.extra_option_list
            )

            Divider(
                modifier = Modifier.padding(horizontal = 12.dp),
                color = AppColors.colorGray
            )
        }
        // While orderDetail is null this padded column stays empty, so no fees and no total are
        // shown.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // 额外收费
            orderViewModel.orderDetail?.let {
                // A null or empty extra_fee_list adds no rows. Each fee keeps its own name and
                // amount.
                val extraFeeList = it.fare.extra_fee_list
                if (extraFeeList != null && extraFeeList.isNotEmpty()){
                    extraFeeList.forEach { fee ->
                        OrderListInfoItemView(
                            title = fee.name,
                            amount = fee.amount,
                        )
                    }
                }
                // 打包费与配送费
                if (it.delivery_method == "self_delivery"){
                    // Packing and delivery fee rows appear only when delivery_method equals
                    // "self_delivery" exactly. A null fee is displayed as a formatted 0.
                    OrderListInfoItemView(
                        title = stringResource(R.string.order_packing_fee),
                        amount = it.fare.package_fee,
                    )
                    OrderListInfoItemView(
                        title = stringResource(R.string.order_delivery_fee),
                        amount = it.fare.delivery_fee,
                    )
                }
                // The coupon row is always shown, even when the amount is zero or null. negative =
                // true only prefixes the formatted text with "-".
                OrderListInfoItemView(
                    title = stringResource(R.string.order_coupon),
                    amount = it.fare.coupon_amount,
                    negative = true
                )
                // The total is fare.totalPrice as supplied; it is not summed from the rows drawn
                // above.
                TotalPriceView(
                    total = it.fare.totalPrice,
                )
            }
        }
    }
}


/**
 * 在线订单详情页 - 订单列表菜品 item
 *
 * - 数量徽标：最小 20dp，圆角，灰色背景
 * - 菜品名及属性/加料：属性/加料以标签形式换行排列
 * - 价格：右侧
 *
 * @param title  菜品名称
 * @param quantity 数量
 * @param price  金额
 * @param attr   属性/描述文本
 * @param extraOptions 加料列表
 */
@Composable
fun OrderListDishItemView(
    title: String,
    quantity: Int,
    price: Long,
    attr: String?=null,
    extraOptions: List<ExtraOptionListModel>?=null
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 16.dp)
    ) {
        // Layout is quantity badge, then a middle column weighted to take the remaining width,
        // which pushes the price to the right edge.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // 数量徽标
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .sizeIn(minWidth = 20.dp, minHeight = 20.dp)
                    .clip(AppShapes.shapeXSmall)
                    .background(AppColors.colorGray)
                    .padding(horizontal = 4.dp)
            ) {
                // The badge Box has only a minimum size of 20dp, so one digit fits in a square,
                // while a count such as 100 widens it.
                Text(
                    text = quantity.toString(),
                    style = AppTypography.bodyMedium.copy(color = AppColors.colorPrimaryVariant)
                )
            }
            // 名称与属性/加料
            Column(
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .weight(1f)
            ) {
                Text(
                    text = title,
                    style = AppTypography.bodyMedium.copy(color = AppColors.colorPrimaryVariant)
                )
                // This guard skips the FlowRow and its 8dp top padding when there is nothing to
                // tag. A non-empty extraOptions whose entries all have null values still passes
                // and yields an empty padded row.
                if (!attr.isNullOrBlank() || !extraOptions.isNullOrEmpty()) {
                    FlowRow(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp),
                        mainAxisSpacing = 8.dp,
                        crossAxisSpacing = 8.dp
                        ) {
                        // 展示属性/加料
                        if (!attr.isNullOrBlank()) {
                            // The attribute tag carries no price, unlike the extra option tags.
                            DishAttributeTagView(text = attr)
                        }
                        // Option groups are flattened, so each value becomes its own tag with its
                        // own price. A null values list contributes nothing.
                        extraOptions?.forEach { item ->
                            item.values?.forEach { ex->
                                DishAttributeTagView(
                                    text = ex.name,
                                    price = ex.price
                                )
                            }
                        }
                    }
                }
            }
            // 金额
            Text(
                text = CurrencyFormatter.formatPrice(price),
                style = AppTypography.bodyLarge.copy(color = AppColors.colorSecondary)
            )
        }
    }
}

/**
 * 订单汇总中的条目行（如配送费、打包费、优惠等）
 * 名称 + 金额，负向条目在金额前显示减号
 *
 * @param title 名称
 * @param amount 金额
 * @param negative 是否负向（true 会在金额前显示 "-")
 */
@Composable
fun OrderListInfoItemView(
    title: String?=null,
    amount: Long?=null,
    negative: Boolean = false
) {
    // SpaceBetween pins the title to the left and the amount to the right.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title ?: "",
            style = AppTypography.labelMedium.copy(color = AppColors.colorPrimaryVariant)
        )
        // A null amount is formatted as 0, and a null title shows as empty text.
        val value = CurrencyFormatter.formatPrice(amount ?: 0)
        // The sign is added to the formatted string, not to the number: if formatPrice returns X,
        // the row shows "-X".
        Text(
            text = if (negative) "-$value" else value,
            style = AppTypography.bodyMedium.copy(color = AppColors.colorPrimaryVariant)
        )
    }
}

/**
 * 金额总计行
 * 左侧为文案，右侧为金额
 *
 * @param total 金额数值
 */
@Composable
fun TotalPriceView(
    total: Long,
) {
    // The label is given weight 1f so it fills the row and the total amount stays flush right.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.order_online_total_order_amount),

            modifier = Modifier.weight(1f),
            style = AppTypography.bodyMedium.copy(color = AppColors.colorPrimaryVariant)
        )
        // The total uses a larger title style than the fee rows so it stands out as the final
        // figure.
        Text(
            text = CurrencyFormatter.formatPrice(total),
            style = AppTypography.titleLarge.copy(color = AppColors.colorOnPrimary)
        )
    }
}
