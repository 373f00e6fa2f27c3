/*
 * Binds the generic financial callback to reversals. The result is a plain TransactionResult built
 * from a ReversalDomain body, and all response handling comes from SdkApiFinancialCallback.
 */
package com.braberix.api.shared.networking.sdkapi.response.callbacks

import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.TransactionResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.domain.sdkapi.ReversalDomain
import com.braberix.api.shared.networking.sdkapi.request.SdkApiReversalRequest
import com.braberix.api.shared.networking.sdkapi.transactionresultgenerator.ReversalResponseTransactionResultFactory
import com.braberix.api.shared.networking.sdkapi.transactionresultgenerator.SdkApiTransactionResultFactory

/**
 * By default this uses the reversal result factory and REVERSAL. originalGuid defaults to the
 * request's own GUID, which is possible because request comes first in the parameter list.
 */
class ReversalResponseCallback constructor(
    override val request: SdkApiReversalRequest,
    eventHandler: EventHandler,
    transactionResultFactory: SdkApiTransactionResultFactory<TransactionResult, ReversalDomain> = ReversalResponseTransactionResultFactory(),
    override val transactionType: com.braberix.api.shared.TransactionType = TransactionType.REVERSAL,
    override val originalGuid: String = request.originalGuid
) :
    SdkApiFinancialCallback<TransactionResult, ReversalDomain>(transactionResultFactory, eventHandler)
