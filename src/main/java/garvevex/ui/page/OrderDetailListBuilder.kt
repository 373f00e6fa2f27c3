/*
 * Fills a lazy column with the sections of an online order's history detail page, top to bottom:
 * header, contact, dishes, fare, an optional payment section and more info. OrderDetailListBuilder
 * holds the order model and the view model. buildItems adds each section as its own item. Fields
 * of the model decide which contact and fare views appear and whether the payment section is
 * added.
 */
package garvevex.ui.page

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.res.stringResource
import app.history.orderdetail.HistoryOnlineOrderDetailDishesList
import app.history.orderdetail.HistoryOnlinePaymentInfoView
import app.history.orderdetail.PaymentInfoViews
import app.orderdetail.view.ConsigneeContactInfo
import app.orderdetail.view.NormalOrderDetailHeader
import app.orderdetail.view.OrderDetailMoreInfo
import app.orderdetail.view.PaymentSection
import app.payment.PaymentChannelLabels
import com.fensaren.data.crm.model.getLocationDetail
import com.fensaren.data.order.model.OnlineOrderDetailModel
import com.fensaren.data.order.model.isFeeV2
import com.fensaren.phone_order.garvevex.view_model.HistoryOnlineOrderDetailViewModel
import order.labels.deliveryTypeLabelId
import util.bool.orFalse

class OrderDetailListBuilder(
    private val model: OnlineOrderDetailModel?,
    private val viewModel: HistoryOnlineOrderDetailViewModel
) {
    fun buildItems(lazyColumn: LazyListScope) {
        // With no model it returns before adding any item, so the column stays empty.
        val model = this.model ?: return
        
        lazyColumn.item {
            // head
            NormalOrderDetailHeader(
                "",
                model.remark,
                model.meal_number,
                model.is_urge ?: false,
            )
        }

        // A consignee exists only when the delivery address has a non-empty name. Otherwise the
        // CRM user's name and phone are shown with an empty location. When neither name is
        // present, no contact item is added.
        val hasConsignee = !(model.delivery_address?.name.isNullOrEmpty())
        if (hasConsignee.orFalse()) {
            // delivery address contact
            lazyColumn.item {
                ConsigneeContactInfo.Show(
                    model.delivery_address?.name ?: "-",
                    model.delivery_address?.mobile ?: "-",
                    model.delivery_address?.run { this.getLocationDetail() }?: "-"
                )
            }
        } else {
            if (model.crm_user != null && !model.crm_user?.name.isNullOrEmpty()) {
                lazyColumn.item {
                    ConsigneeContactInfo.Show(
                        model.crm_user?.name ?: "-",
                        model.crm_user?.phone ?: "-",
                        ""
                    )
                }
            }
        }

        lazyColumn.item {
            HistoryOnlineOrderDetailDishesList.renderDishesList(
                model.order_by,
                model.times.order_at,
                model.dishes_item_info?.items
            )
        }

        val fare = model.fare
        lazyColumn.item {
            // isFeeV2 selects the itemized fare breakdown; older orders pass the same fare to the
            // older payment info view.
            if (model.isFeeV2()) {
                HistoryOnlinePaymentInfoView.fareBreakdown(fare)
            } else {
                PaymentInfoViews.historyOnlinePaymentInfoView(
                    fare = fare
                )
            }
        }

        // 在线订单 付款详情
        model.payment?.let { payment ->
            if (payment.platform == "ghl" || payment.platform == "ezetap") {
                // Only the ghl and ezetap platforms get this section. A missing amount or paid
                // time shows as 0, and a missing channel or trade id shows as an empty string.
                lazyColumn.item {
                    PaymentSection.Show(
                        PaymentChannelLabels.platformName(payment.platform),
                        PaymentChannelLabels.paymentMethodName(payment.platform ?: "", "online", payment.external_channel),
                        payment.amount ?: 0L,
                        payment.external_channel ?: "",
                        payment.platform_trade_id ?: "",
                        model.times.paid_at ?: 0L
                    )
                }
            }
        }

        lazyColumn.item {
            // For platform_delivery orders, the delivery method is the view model's platform
            // display name. Other orders get a localized label read with stringResource inside
            // this item's composable content.
            OrderDetailMoreInfo(
                orderId = model.order_id,
                orderAt = model.times.order_at,
                cancelledAt = model.times.cancelled_at,
                orderBy = model.order_by,
                // platform_delivery 显示平台名称
                deliveryMethod = if (model.delivery_method == "platform_delivery") {
                    viewModel.platformDisplayName(model.platform)
                } else {
                    stringResource(deliveryTypeLabelId(model.delivery_method))
                }
            )
        }
    }
}
