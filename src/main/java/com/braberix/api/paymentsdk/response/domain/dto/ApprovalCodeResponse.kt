/*
 * A response that carries the approval code of a response, if the host sent one.
 */
package com.braberix.api.paymentsdk.response.domain.dto

import com.braberix.api.paymentsdk.response.domain.ApprovalCode

interface ApprovalCodeResponse {
    var approvalCode: ApprovalCode?
}
