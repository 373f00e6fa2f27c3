/*
 * JSON error body of the e-commerce API, which wraps the error in errorData.
 */
package com.braberix.api.shared.networking.ecommapi.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class MoToErrorResponse {
    var errorData: MoToErrorData? = null
}
