/*
 * Operations of the e-commerce (MoTo) API client: the card-not-present transactions, the
 * credentials they are signed with, the status query and the partial-approval handling.
 */
package com.braberix.api.shared.networking.ecommapi

import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.networking.ecommapi.request.MoToBaseRequest
import com.braberix.api.shared.networking.ecommapi.request.MoToPreauthorizationRequest
import com.braberix.api.shared.networking.ecommapi.request.MoToRefundRequest
import com.braberix.api.shared.networking.ecommapi.request.MoToReversalRequest
import com.braberix.api.shared.networking.ecommapi.request.MoToSaleRequest

/**
 * The e-commerce (MoTo) client.
 */
interface EcommApiClientInterface {
    /**
     * Gives the Retrofit service the transaction calls can use.
     */
    fun getEcommApi(): ECommApiRetrofitInterface
    /**
     * The transaction calls return Unit, so their outcome reaches the caller some other way than
     * the return value.
     */
    fun preauthorization(moToPreauthorizationRequest: MoToPreauthorizationRequest)
    fun sale(moToSaleRequest: MoToSaleRequest)
    fun refund(moToRefundRequest: MoToRefundRequest)
    fun reversal(moToReversalRequest: MoToReversalRequest)
    /**
     * Token, shared secret and cloud API key are stored through separate setters, which the
     * declarations put in no order.
     */
    fun setToken(token: String)
    fun setSharedSecret(sharedSecret: String)
    fun setCloudApiKey(cloudApiKey: String)
    /**
     * Takes the transaction type along with the base request.
     */
    fun getTransactionStatus(transactionType: TransactionType, moToBaseRequest: MoToBaseRequest)
    /**
     * ECommApiClientPartialApprovalHandler takes a TransactionResult together with a client, so an
     * implementation can pass itself to such a handler.
     */
    fun handlePartialApproval(result: TransactionResult)
}
