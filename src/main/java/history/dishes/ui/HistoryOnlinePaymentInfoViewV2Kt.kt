/*
 * Renders a payment breakdown card for a FareModel as a Compose column: a title, a divider,
 * label-amount rows, a second divider and a total row. PaymentInfoView calls PriceInfoItemView
 * once for each charge it shows, in a fixed order: goods, coupon, service fee, extra fees,
 * delivery, packing, taxes. Which rows appear depends only on the fare's values, and every amount
 * is formatted by PriceFormatter.formatAmount.
 */
package history.dishes.ui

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
import app.fee.DiscountTypes
import app.fee.ServiceFeeText
import app.theme.AppColors
import app.theme.AppTypography
import com.fensaren.data.delivery.common.model.FareModel
import com.fensaren.phone_order.R
import com.fensaren.project_common.utils.PriceFormatter

/**
 * The goods row and the total row are always drawn; every other row is filtered by its own check
 * below.
 */
@Composable
fun PaymentInfoView(fare: FareModel) {

    // The inner column adds its own 16 dp horizontal padding, so the dividers span the full width
    // while the rows are inset.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        
        // Title
        Text(
            text = stringResource(R.string.ghl_pay_payment_info),
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            style = AppTypography.titleStyle().copy(
                color = AppColors.colorPrimaryVariant
            )
        )
        
        // Divider
        Divider(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorGray
        )
        
        // Payment info content
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Goods price
            PriceInfoItemView(
                stringResource(R.string.new_fee_product_amount),
                PriceFormatter.formatAmount(fare.dishes_total_pre_tax)
            )
            
            // Coupons
            if (fare.coupon_amount != 0L) {
                // Only an exact zero hides this row; any other value is shown after a dash that
                // this text adds, not the amount's own sign.
                PriceInfoItemView(
                    stringResource(R.string.print_coupon),
                    "— ${PriceFormatter.formatAmount(fare.coupon_amount)}"
                )
            }
            
            // Service fee
            fare.service_fee?.let { service_fee ->
                val serviceFeeAmount = service_fee.amount ?: 0L
                // A null amount becomes 0, so a null, zero or negative fee is hidden, whereas
                // coupon, delivery and packing rows hide only on exact zero.
                if (serviceFeeAmount > 0) {
                    // When cal_method or its value is null, the label is built with 0.0 as the
                    // percent.
                    val percent = service_fee.cal_method?.value?.toDouble() ?: 0.0
                    // Extra fees below follow the same label pattern but add a row for every list
                    // entry, with no amount check; a fixed-amount entry passes 0.0 instead of its
                    // calculation value.
                    PriceInfoItemView(
                        ServiceFeeText.noTaxFeeWithPercent(percent),
                        PriceFormatter.formatAmount(serviceFeeAmount)
                    )
                }
            }
            
            // Extra fees
            fare.extra_fee_list?.let { extraFeeList ->
                extraFeeList.forEach { cost ->
                    PriceInfoItemView(
                        ServiceFeeText.appendPercent(
                            cost.name,
                            if (cost.calculateMethod.taken_type == DiscountTypes.fixedAmount()) 0.0
                            else cost.calculateMethod.value.toDouble()
                        ),
                        PriceFormatter.formatAmount(cost.amount)
                    )
                }
            }
            
            // Delivery fee
            if (fare.delivery_fee != 0L) {
                // Shown for any nonzero delivery fee, including a negative one.
                PriceInfoItemView(
                    stringResource(R.string.print_delivery_fee),
                    PriceFormatter.formatAmount(fare.delivery_fee)
                )
            }
            
            // Package fee
            if (fare.package_fee != 0L) {
                PriceInfoItemView(
                    stringResource(R.string.print_packing_fee),
                    PriceFormatter.formatAmount(fare.package_fee)
                )
            }
            
            // Taxes
            fare.taxes?.let { taxes ->
                taxes.forEach { tax ->
                    if ((tax.amount ?: 0L) > 0L) {
                        // The non-null assertion is reached only after the check above finds the
                        // amount non-null and above zero, so each remaining tax adds one row in
                        // list order.
                        PriceInfoItemView(
                            tax.getNameWithRate(),
                            PriceFormatter.formatAmount(tax.amount!!)
                        )
                    }
                }
            }
            
        }
        
        // Divider
        Divider(
            modifier = Modifier
                .padding(top = 8.dp, bottom = 16.dp)
                .fillMaxWidth()
                .height(1.dp),
            color = AppColors.colorGray
        )
        
        // Total amount
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.print_total_amount),
                style = AppTypography.bodyStyle().copy(
                    color = AppColors.colorPrimaryVariant
                )
            )
            
            // The total comes from fare.getTotalPrice() rather than from summing the rows above,
            // so hiding a row never changes it.
            Text(
                text = PriceFormatter.formatAmount(fare.getTotalPrice()),
                style = AppTypography.highlightStyle().copy(
                    color = AppColors.colorOnPrimary
                )
            )
        }
    }
}

/**
 * Both arguments are finished strings, so the caller decides all sign, percent and currency text.
 */
@Composable
fun PriceInfoItemView(title: String, amount: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title all the width the unweighted amount does not need, so a long
        // label wraps while the amount stays at the right, 4 dp away.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = AppTypography.labelStyle().copy(
                color = AppColors.colorPrimaryVariant
            )
        )
        
        Text(
            text = amount,
            style = AppTypography.bodyStyle().copy(
                color = AppColors.colorPrimaryVariant
            )
        )
    }
}
