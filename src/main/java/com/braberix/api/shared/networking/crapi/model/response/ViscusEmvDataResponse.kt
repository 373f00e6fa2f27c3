/*
 * A host response that carries EMV data for the card.
 */
package com.braberix.api.shared.networking.crapi.model.response

interface ViscusEmvDataResponse {
    var emvData: String?
}
