/*
 * Renders an order's price breakdown as a white card with a title, a column of label and amount
 * rows, a total row and an optional unpaid row. Each optional input adds its row only when it is
 * present and passes its own check, in a fixed order. The includesTax and useTotalAmount flags
 * choose which amount field, tax list and label builder feed those rows. Deductions are shown with
 * a leading minus sign. Every row goes through PriceInfoItemView, and PriceInfoItem forwards to it
 * unchanged.
 */
package app.orderdetail.view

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
import app.theme.AppColors
import app.date.CurrencyFormatter
import app.checkout.fee.FeeLabels
import app.theme.AppTypography
import com.fensaren.data.checkout.model.AdditionalCostsList
import com.fensaren.data.order.model.detail.PayRecord
import com.fensaren.data.order.model.detail_v2.AdditionalCost
import com.fensaren.data.order.model.detail_v2.ServiceFeeModel
import com.fensaren.data.order.model.detail_v2.TaxModel
import com.fensaren.data.order.model.detail_v2.TaxesModel
import com.fensaren.phone_order.R
import util.bool.orFalse

/**
 * The product amount row is the only row drawn unconditionally, even when the amount is zero. The
 * total and unpaid figures are displayed as passed in and are not recomputed from the rows above.
 */
@Composable
fun OrderDetailPriceInfo(
    includesTax: Boolean,
    productAmount: Long,
    useTotalAmount: Boolean = false,
    taxes: List<TaxesModel>? = null,
    taxModels: List<TaxModel>? = null,
    serviceFee: ServiceFeeModel? = null,
    packingFee: Long = 0,
    additionalCosts: List<AdditionalCost>? = null,
    additionalCostsList: List<AdditionalCostsList>? = null,
    orderDiscount: Long = 0,
    totalAmount: Long,
    unpaidAmount: Long? = null,
    payRecords: List<PayRecord>? = null,
    voucher: Long? = null,
    roundDown: Long? = null,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        // 價格資訊 header - 使用主題樣式
        Text(
            text = stringResource(R.string.order_price_info),
            style = AppTypography.getTitle().copy(color = AppColors.getColorText()),
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        )

        Divider(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.getColorGray()
        )

        // 價格明細 - 使用主題樣式
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // 產品總價
            PriceInfoItemView(stringResource(R.string.order_product_amount), CurrencyFormatter.formatMoney(productAmount))

            // 折扣列表
            additionalCostsList?.forEach { discount ->
                val displayAmount = if (useTotalAmount) discount.total_amount else discount.amount
                // The flag picks the discount field. For example, amount 50 with total_amount 55
                // and useTotalAmount true shows a minus-prefixed 55. Zero or negative values are
                // skipped.
                if (displayAmount > 0) {
                    PriceInfoItemView(stringResource(R.string.pay_discount_name, discount.name), "-${CurrencyFormatter.formatMoney(displayAmount)}")
                }
            }

            // 訂單折扣
            if (orderDiscount > 0) {
                // A zero or negative order discount is hidden rather than shown as a negative
                // deduction.
                PriceInfoItemView(stringResource(R.string.pay_order_discount), "-${CurrencyFormatter.formatMoney(orderDiscount)}")
            }

            // 服務費
            serviceFee?.let { fee ->
                if ((fee.amount ?: 0L) > 0) {
                    // When tax is included, the label is built only from the calculation method's
                    // value as a rate. A missing cal_method or value formats a 0.0 rate.
                    val feeLabel = if (includesTax) {
                        val rate = fee.cal_method?.value?.toDouble() ?: 0.0
                        FeeLabels.formatServiceFeeNoTax(rate)
                    } else {
                        // 使用 is_taxable 與服務費的稅率、稅名來格式化
                        val isTaxable = (fee.cal_method?.let { it.is_taxable }).orFalse()
                        // A missing tax object passes empty rate and name strings. A null
                        // cal_method or is_taxable counts as not taxable through orFalse.
                        val taxRate = fee.tax?.rate ?: ""
                        val taxName = fee.tax?.name ?: ""
                        FeeLabels.formatServiceFee(isTaxable, taxRate, taxName)
                    }
                    // The guard above already excludes a null amount, so the fallback here only
                    // satisfies the nullable type.
                    PriceInfoItemView(feeLabel, CurrencyFormatter.formatMoney(fee.amount ?: 0L))
                }
            }

            // 包裝費
            if (packingFee > 0) {
                PriceInfoItemView(stringResource(R.string.print_packing_fee), CurrencyFormatter.formatMoney(packingFee))
            }

            // Tax 列表 - 根據 includesTax 使用不同來源
            if (includesTax) {
                // Tax-included orders list the taxes entries under nameWithRate. Tax-excluded
                // orders list taxModels only when useTotalAmount is false, so includesTax false
                // with useTotalAmount true shows no tax rows at all.
                taxes?.forEach { tax ->
                    val payableAmount = tax.payable_amount ?: 0L
                    if (payableAmount > 0) {
                        PriceInfoItemView(tax.nameWithRate, CurrencyFormatter.formatMoney(payableAmount))
                    }
                }
            } else if (!useTotalAmount) {
                // useTotalAmount=false 且 includesTax=false 才顯示 taxModels
                taxModels?.forEach { tax ->
                    val payableAmount = tax.payable_amount ?: 0L
                    if (payableAmount > 0) {
                        // A tax model without a name falls back to the generic tax string.
                        val taxLabel = tax.name ?: stringResource(R.string.common_tax)
                        PriceInfoItemView(taxLabel, CurrencyFormatter.formatMoney(payableAmount))
                    }
                }
            }

            // 其他費用
            additionalCosts?.forEach { cost ->
                if (cost.amount > 0) {
                    // This branch always passes includesTax = false to buildCostLabel. hasTax
                    // reflects only whether the cost carries a tax object.
                    val costLabel = if (includesTax) {
                        // 直接顯示 cost.name
                        cost.name
                    } else {
                        // 組裝標籤
                        FeeLabels.buildCostLabel(
                            includesTax = false,
                            hasTax = cost.tax != null,
                            taxRate = cost.tax?.rate ?: "",
                            taxName = cost.tax?.name ?: "",
                            costName = cost.name
                        )
                    }
                    // Only costs with a positive amount reach this row; zero and negative costs
                    // are dropped.
                    PriceInfoItemView(costLabel, CurrencyFormatter.formatMoney(cost.amount))
                }
            }

            // 臨時費用
            payRecords?.forEach { payRecord ->
                payRecord.temporary_charge_list?.forEach { charge ->
                    val chargeName = when (charge.name) {
                        "extra_service" -> stringResource(R.string.temporary_charge_extra_service)
                        "compensation" -> stringResource(R.string.temporary_charge_compensation)
                        "special_food" -> stringResource(R.string.temporary_charge_special_food)
                        else -> charge.name ?: ""
                    }
                    // Temporary charges have no amount check, so zero or negative charges are
                    // drawn and a null amount shows as 0. The three known codes map to localized
                    // labels, other names are shown verbatim, and a null name yields an empty
                    // title.
                    PriceInfoItemView(chargeName, CurrencyFormatter.formatMoney(charge.amount ?: 0L))
                }
            }

            // 優惠券金額
            voucher?.let {
                // A voucher appears only when positive and is shown as a deduction.
                if (it > 0) {
                    PriceInfoItemView(stringResource(R.string.voucher), "-${CurrencyFormatter.formatMoney(it)}")
                }
            }

            // 捨入差額
            roundDown?.let {
                if (it != 0L) {
                    // The sign is inverted for display. A roundDown of -3 shows a plus sign with
                    // 3, a value of 5 shows a minus sign with 5, and zero hides the row.
                    val roundDownAmount = if (it < 0) {
                        "+${CurrencyFormatter.formatMoney(kotlin.math.abs(it))}"
                    } else {
                        "-${CurrencyFormatter.formatMoney(kotlin.math.abs(it))}"
                    }
                    // The row is labeled with the round-down string whichever direction the
                    // adjustment goes.
                    PriceInfoItemView(stringResource(R.string.common_round_down), roundDownAmount)
                }
            }
        }

        // 分隔線 - 使用主題樣式
        Divider(
            modifier = Modifier
                .padding(top = 8.dp, bottom = 16.dp)
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.getColorGray()
        )

        // 總金額 - 使用主題樣式
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The total row uses 12.dp horizontal padding, while the detail rows use 16.dp.
            Text(
                text = stringResource(R.string.order_total_amount),
                style = AppTypography.getSubtitle().copy(color = AppColors.getColorText())
            )
            // The amount color here differs from the detail rows, which use the plain text color
            // for values.
            Text(
                text = CurrencyFormatter.formatMoney(totalAmount),
                style = AppTypography.getBody().copy(color = AppColors.getColorAmount())
            )
        }

        // 未付款金額
        unpaidAmount?.let {
            // The unpaid row appears whenever unpaidAmount is non-null, including zero; only null
            // hides it.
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
                    style = AppTypography.getSubtitle().copy(color = AppColors.getColorText())
                )
                Text(
                    text = CurrencyFormatter.formatMoney(it),
                    style = AppTypography.getBody().copy(color = AppColors.getColorAmount())
                )
            }
        }
    }
}

/**
 * Lays out one title and value pair. Callers pass the value already formatted and signed.
 */
@Composable
fun PriceInfoItemView(
    title: String,
    value: String,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the title all width left after the value, so long titles wrap while the
        // value stays right-aligned at its natural width.
        Text(
            text = title,
            style = AppTypography.getLabel().copy(color = AppColors.getColorText()),
            modifier = Modifier.weight(1f)
        )
        Text(
            text = value,
            style = AppTypography.getSubtitle().copy(color = AppColors.getColorText())
        )
    }
}

// 轉呼叫 PriceInfoItemView
@Composable
fun PriceInfoItem(title: String, value: String) {
    // The title and value are passed through unchanged, so both names render identical rows.
    PriceInfoItemView(title, value)
}
