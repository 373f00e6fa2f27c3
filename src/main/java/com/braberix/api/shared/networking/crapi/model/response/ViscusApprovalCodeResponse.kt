/*
 * A host response that carries the issuer's approval code.
 */
package com.braberix.api.shared.networking.crapi.model.response

interface ViscusApprovalCodeResponse {
    var approvalCode: String?
}
