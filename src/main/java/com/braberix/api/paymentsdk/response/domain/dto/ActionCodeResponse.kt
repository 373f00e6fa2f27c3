/*
 * A response that carries the host action code of a response.
 */
package com.braberix.api.paymentsdk.response.domain.dto

import com.braberix.api.paymentsdk.enums.ActionCode

interface ActionCodeResponse {
    var actionCode: ActionCode
}
