/*
 * Base class for the SDK API requests in this package. Each instance records its timestamp once,
 * when it is constructed, and starts with a STANDALONE transaction origin. Subclasses add the
 * payload.
 */
package com.braberix.api.shared.networking.sdkapi.request

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonIgnore
import com.braberix.api.shared.Util
import com.braberix.api.shared.options.TransactionOrigin

@JsonInclude(JsonInclude.Include.NON_EMPTY)
open class SdkApiRequest {
    var timestamp: String = Util.getFormattedNowDateMillis()
    @JsonIgnore
    var transactionOrigin = TransactionOrigin.STANDALONE
}
