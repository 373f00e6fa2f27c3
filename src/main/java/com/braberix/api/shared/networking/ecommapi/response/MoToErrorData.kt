/*
 * The error the e-commerce API reports for a failed MoTo request: HTTP status, error code, its
 * description and the GUID the gateway gave the failed transaction.
 */
package com.braberix.api.shared.networking.ecommapi.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class MoToErrorData {
    var httpStatus: Int? = null
    var errorCode: String? = null
    var description: String? = null
    var errorGuid: String? = null
}
