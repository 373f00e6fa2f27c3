/*
 * Re-fetches the current order detail and, if that succeeds, asks the checkout repository to
 * cancel the transaction for the given record id. Either way it then clears the message and marks
 * the payment done.
 */
package com.fensaren.zenritra.checkout.view_model

internal class RefreshOrderCoroutine(
    private val viewModel: CheckoutViewModel,
    private val recordId: Long
) {
    suspend operator fun invoke() {
        // A missing order id or shop id is sent as an empty string; the checkout record id comes
        // from the first tip entry, or is empty when there is none.
        CheckoutViewModel.orderRepositoryOf(viewModel).fetchOrderDetail(
            viewModel.getOrderDetail()?.id ?: "",
            CheckoutViewModel.currentShopOf(viewModel)?.shop_id ?: ""
        ).onSuccess { detail ->
            CheckoutViewModel.checkoutRepositoryOf(viewModel).cancelTransaction(
                recordId = recordId,
                checkoutRecordId = detail.tips?.tips_list?.firstOrNull()?.checkout_record_id ?: "",
                methodEnum = "pax_store",
                shopId = CheckoutViewModel.currentShopOf(viewModel)?.shop_id ?: "",
                clientId = viewModel.getCurrentUser()
            )
        }
        viewModel.paymentMessageState().value = ""
        viewModel.paymentDoneState().value = true
    }
}
