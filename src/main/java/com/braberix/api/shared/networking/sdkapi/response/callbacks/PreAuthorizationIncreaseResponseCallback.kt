/*
 * Binds the generic financial callback to pre-authorization increase. Success, error and update
 * handling come from SdkApiFinancialCallback. This class only fixes the request type, the result
 * factory and the transaction type.
 */
package com.braberix.api.shared.networking.sdkapi.response.callbacks

import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.domain.sdkapi.PreAuthIncreaseDomain
import com.braberix.api.shared.networking.sdkapi.request.PreAuthorizationIncreaseRequest
import com.braberix.api.shared.networking.sdkapi.transactionresultgenerator.PreAuthorizationIncreaseResponseTransactionResultFactory
import com.braberix.api.shared.networking.sdkapi.transactionresultgenerator.SdkApiTransactionResultFactory
import com.braberix.api.shared.transactionresult.PreAuthIncreaseTransactionResult

/**
 * By default this uses the increase result factory and PRE_AUTHORIZATION_INCREASE. The
 * originalGuid default reads request.originalGuid, which works because request is declared before
 * it. Callers may override any default.
 */
class PreAuthorizationIncreaseResponseCallback constructor(
    override val request: PreAuthorizationIncreaseRequest,
    eventHandler: EventHandler,
    transactionResultFactory: SdkApiTransactionResultFactory<PreAuthIncreaseTransactionResult, PreAuthIncreaseDomain> = PreAuthorizationIncreaseResponseTransactionResultFactory(),
    override val transactionType: com.braberix.api.shared.TransactionType = TransactionType.PRE_AUTHORIZATION_INCREASE,
    override val originalGuid: String = request.originalGuid
) :
    SdkApiFinancialCallback<PreAuthIncreaseTransactionResult, PreAuthIncreaseDomain>(transactionResultFactory, eventHandler)
