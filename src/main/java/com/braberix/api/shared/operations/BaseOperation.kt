/*
 * Base for every payment operation: it holds the mutable options and works out, from the kind each
 * subclass reports, the transaction type and the customer reference that are serialized with it.
 * Subclasses supply only type. The other properties are computed on each read, so they follow
 * whatever options and type hold at that moment.
 */
package com.braberix.api.shared.operations

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonIgnore
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.options.Options

abstract class BaseOperation(@field:JsonIgnore var options: Options) {

    @get:JsonIgnore
    abstract val type: Operations

    /**
     * Serialized under the CustomerReference key and read from the current options, so reassigning
     * options changes it.
     */
    @get:JsonProperty("CustomerReference")
    val customerReference get() = options.customerReference

    /**
     * Kinds with no case here, such as getLogs or transactionStatus, fall to UNDEFINED, so a new
     * Operations value needs its own case.
     */
    @get:JsonIgnore
    val transactionType: TransactionType
        get() = when (type) {
            Operations.sale -> TransactionType.SALE
            Operations.saleAndTokenizeCard -> TransactionType.SALE_AND_TOKENIZE_CARD
            Operations.refund -> TransactionType.REFUND
            Operations.refundReversal -> TransactionType.VOID_REFUND
            Operations.saleReversal -> TransactionType.VOID_SALE
            Operations.preAuthorization -> TransactionType.PRE_AUTHORIZATION
            Operations.preAuthorizationIncrease -> TransactionType.PRE_AUTHORIZATION_INCREASE
            Operations.preAuthorizationCapture -> TransactionType.PRE_AUTHORIZATION_CAPTURE
            Operations.preAuthorizationReversal -> TransactionType.REVERSAL
            Operations.tokenizeCard -> TransactionType.TOKENIZE_CARD
            Operations.tokenizedOperation -> TransactionType.TOKENIZED_OPERATION
            Operations.cardPan -> TransactionType.CARD_PAN
            Operations.update -> TransactionType.UPDATE
            Operations.moToSale -> TransactionType.MOTO_SALE
            Operations.moToRefund -> TransactionType.MOTO_REFUND
            Operations.moToPreAuthorization -> TransactionType.MOTO_PREAUTHORIZATION
            else -> TransactionType.UNDEFINED
        }
}
