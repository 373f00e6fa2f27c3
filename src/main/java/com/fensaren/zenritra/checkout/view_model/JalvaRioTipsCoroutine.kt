package com.fensaren.zenritra.checkout.view_model

internal class JalvaRioTipsCoroutine(private val model: CheckoutViewModel, private val tipsAmount: Long) {
    suspend operator fun invoke() {
        model.orderRepository.getOrderSummary(
            model.selectedShop?.shop_id ?: "",
            model.orderDetail?.id ?: model.orderId,
        ).onSuccess {
            // Uses the last tips record's checkout_record_id (the payment just recorded), or an empty id if there is none.
            model.checkoutRepository.orderTipsUpdate(
                tipsAmount,
                it.tips?.tips_list?.lastOrNull()?.checkout_record_id ?: "",
                "pax_store",
                model.selectedShop?.shop_id ?: "",
                model.orderId,
            )
        }
        // Runs once the request returns, whether it succeeded or failed.
        model.statusText.value = ""
        model.loading.value = true
    }
}
