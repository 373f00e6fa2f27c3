/*
 * Renders an order's price breakdown as a white card: a title and divider, then one labelled row
 * per charge or deduction, then a total row and an optional unpaid row. Every breakdown row goes
 * through PriceInfoItemView, which puts the title on the left and the formatted amount on the
 * right. Rows appear in a fixed order: product amount, discounts, order discount, service fee,
 * packing fee, taxes, additional costs, temporary charges, voucher and round-down. The total is
 * shown exactly as passed in; nothing here sums the rows, so the caller must keep totalAmount
 * consistent with them.
 */
package app.order.tipsinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.checkout.fee.formatServiceFee
import app.checkout.fee.formatServiceFeeNoTax
import com.fensaren.data.order.model.detail_v2.getRate
import app.theme.AppColors
import app.theme.AppTypography

import com.fensaren.data.checkout.model.AdditionalCostsList
import com.fensaren.data.order.model.detail.PayRecord
import com.fensaren.data.order.model.detail_v2.AdditionalCost
import com.fensaren.data.order.model.detail_v2.ServiceFeeModel
import com.fensaren.data.order.model.detail_v2.TaxModel
import com.fensaren.data.order.model.detail_v2.TaxesModel
import com.fensaren.phone_order.R
import com.fensaren.project_common.utils.PriceFormatter

import util.BooleanUtils

import kotlin.math.abs

/**
 * 订单详情价格信息View
 * @param isTaxFree 为true时展示taxesModels，否则展示taxModels
 * @param productAmount 商品总额
 * @param useTotalAmount 使用total_amount；否则使用amount
 * @param taxesModels 税金列表 仅isTaxFree为true时使用
 * @param taxModels 税金列表 仅isTaxFree为false且未使用total_amount时使用
 * @param serviceFee 服务费
 * @param packingFee 打包费 0不展示
 * @param additionalCosts 额外收费列表
 * @param discounts 商品优惠列表
 * @param orderDiscount 订单优惠
 * @param totalAmount 总额
 * @param unpaidAmount 应付金额 未支付 未传递不展示该项
 * @param payRecords 价格流水 展示其中的临时收费
 * @param voucher 礼券立减 大于0时展示
 * @param roundDown 抹零
 */
@Composable
fun OrderDetailPriceInfo(
    isTaxFree: Boolean,
    productAmount: Long,
    useTotalAmount: Boolean = false,
    taxesModels: List<TaxesModel>? = null,
    taxModels: List<TaxModel>? = null,
    serviceFee: ServiceFeeModel? = null,
    packingFee: Long = 0L,
    additionalCosts: List<AdditionalCost>? = null,
    discounts: List<AdditionalCostsList>? = null,
    orderDiscount: Long = 0,
    totalAmount: Long,
    unpaidAmount: Long? = null,
    payRecords: List<PayRecord>? = null,
    voucher: Long? = null,
    roundDown: Long? = null
) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(color = Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.order_price_info),
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            style = AppTypography.title.copy(color = AppColors.colorPrimaryVariant)
        )
        // The bottom padding comes before the height, so the 8dp of space sits below a 1dp line
        // rather than making the line thicker.
        Divider(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorGray
        )

        // spacedBy puts 16dp between breakdown rows, so rows that are skipped leave no gap behind.
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The product amount is the only breakdown row that is always shown, even when it is
            // zero.
            PriceInfoItemView(
                title = stringResource(R.string.order_product_amount),
                value = PriceFormatter.formatWithSymbol(productAmount)
            )

            discounts?.forEach {
                // useTotalAmount picks which field of each discount is read. The same flag also
                // hides the non-tax-free tax rows further down.
                val amount = if (useTotalAmount) it.total_amount else it.amount
                // Discounts of zero or less are skipped. Shown discounts get a leading "-", so a
                // discount of 500 appears as "-" followed by PriceFormatter's text for 500.
                if (amount > 0) {
                    PriceInfoItemView(
                        title = stringResource(R.string.pay_discount_name, it.name),
                        value = "-${PriceFormatter.formatWithSymbol(amount)}"
                    )
                }
            }

            if (orderDiscount > 0) {
                PriceInfoItemView(
                    title = stringResource(R.string.pay_order_discount),
                    value = "-${PriceFormatter.formatWithSymbol(orderDiscount)}"
                )
            }

            //服务费
            if ((serviceFee?.amount ?: 0L) > 0) {
                // The tax-free label is built from the fee's cal_method percentage, and the other
                // label from the fee's taxable flag and tax rate and name. A null anywhere in that
                // chain falls back to 0.0 or an empty string instead of skipping the row.
                val title = if (isTaxFree) {
                    val percentValue = serviceFee?.cal_method?.value?.toDouble() ?: 0.0
                    formatServiceFeeNoTax(percentValue)
                } else {
                    // A missing is_taxable value is passed through BooleanUtils.isTrue before it
                    // reaches the label text.
                    val isTaxable = BooleanUtils.isTrue(serviceFee?.cal_method?.is_taxable)
                    val taxRate = serviceFee?.tax?.rate ?: ""
                    val taxName = serviceFee?.tax?.name ?: ""
                    formatServiceFee(isTaxable, taxRate, taxName)
                }
                // The outer check already requires a positive amount, so the `?: 0` here never
                // changes the value shown.
                PriceInfoItemView(
                    title = title,
                    value = PriceFormatter.formatWithSymbol(serviceFee?.amount ?: 0 )
                )
            }

            //打包费
            if (packingFee > 0) {
                PriceInfoItemView(
                    title = stringResource(R.string.print_packing_fee),
                    value = PriceFormatter.formatWithSymbol(packingFee)
                )
            }

            // Only one tax list is ever shown: taxesModels in tax-free mode, or taxModels when
            // neither isTaxFree nor useTotalAmount is set. With isTaxFree false and useTotalAmount
            // true, no tax rows appear at all.
            if (isTaxFree) {
                taxesModels?.forEach {
                    // A null payable_amount counts as 0, so such entries are skipped like zero or
                    // negative ones.
                    if ((it.payable_amount ?: 0) > 0) {
                        PriceInfoItemView(
                            title = it.nameWithRate,
                            value = PriceFormatter.formatWithSymbol((it.payable_amount ?: 0))
                        )
                    }
                }
            } else {
                if (!useTotalAmount) {
                    taxModels?.forEach {
                        if ((it.payable_amount ?: 0) > 0) {
                            // Entries without a name fall back to the generic tax label.
                            val name = it.name ?: stringResource(R.string.common_tax)
                            PriceInfoItemView(
                                title = name,
                                value = PriceFormatter.formatWithSymbol(it.payable_amount!!)
                            )
                        }
                    }
                }
            }

            additionalCosts?.forEach {
                if (it.amount > 0) {
                    val name =
                        if (isTaxFree) {
                            it.name
                        } else {
                            // Outside tax-free mode, each cost name is passed through
                            // its rate appended. In tax-free mode the raw name is used.
                            it.name + it.calculateMethod.getRate()
                        }
                    PriceInfoItemView(
                        title = name,
                        value = PriceFormatter.formatWithSymbol(it.amount)
                    )
                }
            }

            // Temporary charges are shown for every record, with no amount filter, so zero or null
            // amounts still produce a row; a null amount is formatted as 0.
            payRecords?.forEach {
                it.temporary_charge_list?.forEach { temp ->
                    val displayName =
                        when (temp.name) {
                            "extra_service" -> R.string.temporary_charge_extra_service
                            "compensation" -> R.string.temporary_charge_compensation
                            "special_food" -> R.string.temporary_charge_special_food
                            else -> null
                        }
                    // The elvis operator binds only to the else branch. Unrecognised names are
                    // shown as they are, and a null name becomes an empty title.
                    PriceInfoItemView(
                        title = if (displayName != null) stringResource(displayName) else temp.name
                            ?: "",
                        value = PriceFormatter.formatWithSymbol(temp.amount ?: 0)
                    )
                }
            }

            // The voucher row shows only when the voucher is non-null and positive, and, like the
            // discounts, it carries a "-".
            voucher?.let {
                if (it > 0) {
                    PriceInfoItemView(
                        title = stringResource(R.string.voucher),
                        value = "-${PriceFormatter.formatWithSymbol(it)}"
                    )
                }
            }

            // A round-down of zero is treated like null and produces no row.
            roundDown?.takeIf { it != 0L }?.let {
                // The sign is flipped for display. For example, roundDown = 30 shows "-" with the
                // formatted 30, while roundDown = -20 shows "+" with the formatted 20. The
                // magnitude always goes through abs.
                PriceInfoItemView(
                    title = stringResource(R.string.common_round_down),
                    value = if (it < 0) {
                        "+${PriceFormatter.formatWithSymbol(abs(it))}"
                    } else {
                        "-${PriceFormatter.formatWithSymbol(abs(it))}"
                    }
                )
            }
        }
        Divider(
            modifier = Modifier
                .padding(top = 8.dp, bottom = 16.dp)
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorGray
        )
        // Padding is applied twice: first 16dp at the bottom, then 12dp on each side. The side
        // inset is narrower than the 16dp used for the breakdown rows.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.order_total_amount),
                style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
            )
            // The total uses the amount style in the error color, which sets it apart from the
            // breakdown values.
            Text(
                text = PriceFormatter.formatWithSymbol(totalAmount),
                style = AppTypography.label.copy(color = AppColors.colorOnPrimary)
            )
        }

        // The unpaid row appears whenever unpaidAmount is non-null, including when it is zero;
        // only null hides it.
        unpaidAmount?.let {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp)
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.order_status_unpaid),
                    style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
                )
                Text(
                    text = PriceFormatter.formatWithSymbol(it),
                    style = AppTypography.label.copy(color = AppColors.colorOnPrimary)
                )
            }
        }
    }
}

/**
 * This is the single row layout shared by every breakdown entry. Callers pass text that is already
 * formatted, including any sign.
 */
@Composable
fun PriceInfoItemView(
    title: String,
    value: String
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight makes the title fill the space left over after the value, so the value stays
        // right-aligned and long titles wrap instead of pushing it off screen.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = AppTypography.caption.copy(color = AppColors.colorPrimaryVariant)
        )
        // The value has no weight, so it is measured at its natural width and is never squeezed by
        // the title.
        Text(
            text = value,
            style = AppTypography.body.copy(color = AppColors.colorPrimaryVariant)
        )
    }
}
