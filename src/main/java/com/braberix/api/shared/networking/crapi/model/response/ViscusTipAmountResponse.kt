/*
 * A host response that carries the tip amount.
 */
package com.braberix.api.shared.networking.crapi.model.response

interface ViscusTipAmountResponse {
    var tipAmount: String?
}
