/*
 * Base for operations that point to an earlier transaction by a required ID, serialized as
 * OriginalTransactionID, with no amount or currency.
 */
package com.braberix.api.shared.operations

import com.fasterxml.jackson.annotation.JsonProperty
import com.braberix.api.shared.options.MerchantAuthOptions

abstract class OperationWithTransactionId(
    @field:JsonProperty("OriginalTransactionID")
    var originalTransactionID: String,
    options: MerchantAuthOptions
) : BaseOperation(options)
