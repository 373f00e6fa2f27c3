/*
 * Binds the generic financial callback to pre-authorization capture. SdkApiFinancialCallback
 * supplies the response handling, the error reporting and the update notices. This class only
 * provides the request, the result factory and the transaction type.
 */
package com.braberix.api.shared.networking.sdkapi.response.callbacks

import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.domain.sdkapi.PreAuthCaptureDomain
import com.braberix.api.shared.networking.sdkapi.request.PreAuthorizationCaptureRequest
import com.braberix.api.shared.networking.sdkapi.transactionresultgenerator.PreAuthorizationCaptureResponseTransactionResultFactory
import com.braberix.api.shared.networking.sdkapi.transactionresultgenerator.SdkApiTransactionResultFactory
import com.braberix.api.shared.transactionresult.PreAuthCaptureTransactionResult

/**
 * By default this uses the capture result factory and PRE_AUTHORIZATION_CAPTURE. originalGuid can
 * default to request.originalGuid because request comes earlier in the parameter list. Callers may
 * override any default.
 */
class PreAuthorizationCaptureResponseCallback constructor(
    override val request: PreAuthorizationCaptureRequest,
    eventHandler: EventHandler,
    transactionResultFactory: SdkApiTransactionResultFactory<PreAuthCaptureTransactionResult, PreAuthCaptureDomain> = PreAuthorizationCaptureResponseTransactionResultFactory(),
    override val transactionType: com.braberix.api.shared.TransactionType = TransactionType.PRE_AUTHORIZATION_CAPTURE,
    override val originalGuid: String = request.originalGuid
) :
    SdkApiFinancialCallback<PreAuthCaptureTransactionResult, PreAuthCaptureDomain>(transactionResultFactory, eventHandler)
