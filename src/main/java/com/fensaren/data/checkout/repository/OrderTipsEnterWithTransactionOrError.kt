package com.fensaren.data.checkout.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Records a tip of amount for transactionId at shopId. Failures are not thrown (only cancellation
 * is rethrown); they come back as an error BaseModel.
 */
suspend fun CheckoutRepository.orderTipsEnterWithTransactionOrError(
    amount: Long,
    transactionId: String,
    shopId: String,
): BaseModel<Any> {
    return try {
        checkoutApi.enterTips(
            mutableMapOf(
                "amount" to amount,
                "bill_transaction_id" to transactionId,
                "shop_id" to shopId,
            )
        )
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(e).toResponse()
    }
}
