/*
 * Wraps a server reply as either a typed Success body or an Error, so a when over ServerResponse
 * must cover both branches; each branch keeps the TransactionOrigin.
 */
package com.braberix.api.shared.domain

import com.braberix.api.shared.domain.sdkapi.SdkApiBaseDomain
import com.braberix.api.shared.options.TransactionOrigin

sealed class ServerResponse<B : SdkApiBaseDomain> {
    /**
     * Error carries no body of type B; uniqueMessageId may be null while originalGuid is always
     * present.
     */
    data class Error<B : SdkApiBaseDomain>(val error: Throwable,
                                           val transactionOrigin: TransactionOrigin,
                                           val uniqueMessageId: String?,
                                           val originalGuid: String) : ServerResponse<B>()

    data class Success<B : SdkApiBaseDomain>(val body: B,
                                             val transactionOrigin: TransactionOrigin) : ServerResponse<B>()
}
