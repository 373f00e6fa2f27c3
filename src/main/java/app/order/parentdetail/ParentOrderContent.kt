/*
 * Builds the parent-order detail screen as a lazy list of sections drawn from one order model, or
 * shows an empty placeholder when the model is null. Sections are added in a fixed order: table
 * info, at most one contact block, sub-orders, fare summary, payment info, per-channel payments
 * and a more-info footer. Optional sections are skipped when their model fields are null. The
 * scope, sheet type and sheet state are held only to pass on to the sub-order sections, while the
 * view model also supplies the guest-count setting.
 */
package app.order.parentdetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fensaren.talmero.ui.view.CommonEmpty
import app.orderdetail.view.OrderDetailMoreInfo
import app.orderdetail.view.PaymentSection
import app.orderdetail.view.orderDetailPaymentInfo
import app.payment.PaymentChannelLabels
import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel
import com.fensaren.data.order.model.detail.isSeatOrder
import com.fensaren.data.order.model.ext.getPayment
import com.fensaren.data.order.model.ext.isFeeV2
import com.fensaren.talmero.order.view.OrderSheetType
import com.fensaren.phone_order.parent_order_detail.view_model.ParentOrderDetailViewModel
import kotlinx.coroutines.CoroutineScope
import order.refund.refundReasonText
import util.bool.orFalse

/**
 * extraInfo is only forwarded to OrderDetailMoreInfo at the bottom of the list.
 */
class ParentOrderContent(
    private val model: PhoneParentOrderDetailModel?,
    private val viewModel: ParentOrderDetailViewModel,
    private val scope: CoroutineScope,
    private val sheetType: MutableState<OrderSheetType>,
    private val sheetState: ModalBottomSheetState,
    private val extraInfo: String? = null
) {
    @Composable
    fun renderContent(paddingValues: PaddingValues) {
        // The placeholder applies paddingValues as plain padding, whereas the list below applies
        // them as contentPadding.
        if (model == null) {
            CommonEmpty(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
            )
        } else {
            // Sections are spaced 12 dp apart, and each item call adds one entry, so the screen
            // order follows the order of these calls.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = paddingValues,
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {

                // True only when consignee_name is non-null and non-empty; a missing
                // consignee_info counts as having no consignee.
                val hasConsigneeInfo =
                    !model.consignee_info?.consignee_name.isNullOrEmpty()

                item {
                    TableInfoItem(model = model)
                }

                // Consignee details win. The CRM user block appears only when there is no
                // consignee name and the CRM user's name is non-empty.
                if (hasConsigneeInfo) {
                    item {
                        ConsigneeInfoItem(model = model)
                    }
                } else {
                    model.crm_user?.let {
                        // A null name becomes length 0, so it is skipped just like an empty name.
                        if ((it.name?.length ?: 0) > 0) {
                            item {
                                CrmUserInfoItem(model = model)
                            }
                        }
                    }
                }

                model.sub_order_list?.let {
                    // Both conditions must hold for the completed view. For example, a seat order
                    // whose is_table_order is null or false goes to the unpaid view. A null
                    // sub_order_list shows neither view.
                    if (
                        model.isSeatOrder() &&
                        model.flag?.is_table_order == true
                    ) {
                        item {
                            CompletedSubOrdersItem(
                                subOrders = it,
                                model = model,
                                viewModel = viewModel,
                                scope = scope,
                                sheetType = sheetType,
                                sheetState = sheetState
                            )
                        }
                    } else {
                        item {
                            UnpaidSubOrdersItems(
                                subOrders = it,
                                model = model,
                                viewModel = viewModel,
                                scope = scope,
                                sheetType = sheetType,
                                sheetState = sheetState
                            )
                        }
                    }
                }

                // The fare summary appears only for a non-null fare and receives it already
                // unwrapped.
                model.fare?.let {
                    item {
                        FareSummaryItem(model = model, fare = it)
                    }
                }
                // A null split flag counts as not split in every argument here, so the fare values
                // are used. The diner count falls back to 0 when quantity or number_of_diners is
                // null.
                item {
                    // Split checkouts take their amounts from the payment record, others from the fare
                    orderDetailPaymentInfo(
                        model.isFeeV2(),
                        model.id.orEmpty(),
                        model.flag?.is_split_checkout == true,
                        model.payment,
                        if (model.flag?.is_split_checkout.orFalse()) model.getPayment()?.coupon_total else model.fare?.coupon_total,
                        if (model.flag?.is_split_checkout.orFalse()) model.getPayment()?.round_down_amount else model.fare?.round_down_total,
                        model.fare?.is_sale_price_inclusive_tax.orFalse(),
                        if (model.flag?.is_split_checkout.orFalse()) model.getPayment()?.paid_dishes_taxes else model.fare?.dishes_taxes,
                        if (model.flag?.is_split_checkout.orFalse()) model.getPayment()?.paid_service_fee else model.fare?.service_fee,
                        viewModel.requiresGuestCount.value,
                        model.quantity?.number_of_diners ?: 0
                    )
                }

                // Channel payments are listed only when is_split_checkout is explicitly false; a
                // null flag or flag object leaves them all out. Each entry in
                // third_party_payment_info_list becomes its own item.
                if (model.flag?.is_split_checkout == false) {
                    model.third_party_payment_info_list?.forEach {
                        // platform goes to platformLabel as it is, but to paymentLabel as orEmpty.
                        // Missing deduction channels and payment ids are shown as empty strings.
                        item {
                            PaymentSection(
                                paymentMethodName = PaymentChannelLabels.platformLabel(it.platform),
                                paymentTypeName = PaymentChannelLabels.paymentLabel(
                                    paymentChannel = it.platform.orEmpty(),
                                    payment = it.pay_sub_channel,
                                    paymentForm = it.payment_form
                                ),
                                paymentAmount = it.pay_amount,
                                paymentNumber = it.deduction_channel.orEmpty(),
                                transactionNumber = it.payment_id.orEmpty(),
                                paymentTime = it.pay_at
                            )
                        }
                    }
                }

                // A missing create_at is passed as 0L, and a missing id is passed as an empty
                // string.
                item {
                    OrderDetailMoreInfo(
                        refundReasonText(model),
                        model.id.orEmpty(),
                        model.times?.create_at ?: 0L,
                        extraInfo = extraInfo
                    )
                }
            }
        }
    }
}
