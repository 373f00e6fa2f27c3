package com.fensaren.zenritra.checkout.view_model

internal class JalvaRioTipsCoroutine(private val model: CheckoutViewModel, private val tipsAmount: Long) {
    suspend operator fun invoke() {
        model.orderRepository.getParentOrderDetail(
            model.parentOrder?.id ?: "",
            model.getCurrentShop()?.shop_id ?: "",
        ).onSuccess {
            // Uses the first tips record's checkout_record_id, or an empty id if there is none.
            model.checkoutRepository.orderTipsUpdate(
                tipsAmount,
                it.tips?.tips_list?.firstOrNull()?.checkout_record_id ?: "",
                "pax_store",
                model.getCurrentShop()?.shop_id ?: "",
                model.orderId,
            )
        }
        // Runs once the request returns, whether it succeeded or failed.
        model.statusText.value = ""
        model.loading.value = true
    }
}
