/*
 * Maps a parent order and a Fare onto the arguments of OrderDetailPriceInfo, drawn as one
 * lazy-list item. Most figures come from the fare passed in, while payable, unpaid, coupon and
 * round-down totals are read from parentOrder.fare or the payment. A missing dishes total, package
 * fee or payable amount becomes 0, and the other amounts pass through as they are, null included.
 * The exact, case-sensitive status "PAID" picks which payable source applies and whether an unpaid
 * total is passed.
 */
package app.order.parentdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.orderdetail.view.OrderDetailPriceInfo
import com.fensaren.data.order.model.detail.Fare
import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel
import com.fensaren.data.order.model.detail.getDiscountTotal
import com.fensaren.data.order.model.detail.getPaymentInfo
import com.fensaren.data.order.model.ext.getPayment
import com.fensaren.data.order.model.ext.isFeeV2
import util.bool.orFalse

@Suppress("FunctionName")
internal class FareSummaryItem(
    private val parentOrder: PhoneParentOrderDetailModel,
    private val fare: Fare,
) {

    @Composable
    fun LazyItemScope.content() {
        OrderDetailPriceInfo(
            isFeeV2 = parentOrder.isFeeV2,
            dishesTotal = fare.dishes_total ?: 0,
            isSaleInTax = fare.is_sale_price_inclusive_tax.orFalse(),
            taxes = fare.taxes,
            dishesTaxes = fare.dishes_taxes,
            // A split checkout shows the service fee that was actually paid
            serviceFee = if (parentOrder.flag?.is_split_checkout.orFalse()) {
                // If getPayment() returns null, the service fee passed on is null.
                parentOrder.getPayment()?.paid_service_fee
            } else {
                // A null or missing split-checkout flag counts as false, so the fare's own service
                // fee is used.
                fare.service_fee
            },
            packageFee = fare.package_fee ?: 0,
            additionalCosts = fare.additional_costs,
            specialDiscountList = fare.special_discount_list,
            discountTotal = fare.getDiscountTotal(),
            payableAmount = if (parentOrder.status == "PAID") {
                // For example, a "PAID" order whose payment info has payable_amount 1200 shows
                // 1200. With no payment or payment info, it shows 0.
                parentOrder.payment?.getPaymentInfo()?.payable_amount ?: 0
            } else {
                // Any other status, null included, uses receivable_total, and only in this case is
                // unpaidTotal passed below.
                parentOrder.fare?.receivable_total ?: 0
            },
            unpaidTotal = if (parentOrder.status != "PAID") parentOrder.fare?.unpaid_total else null,
            payRecords = parentOrder.payment?.getPaymentInfo()?.pay_records,
            couponTotal = parentOrder.fare?.coupon_total,
            roundDownTotal = parentOrder.fare?.round_down_total
        )
    }
}
