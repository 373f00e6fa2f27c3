/*
 * A response that carries the unmasked card number of a card PAN response.
 */
package com.braberix.api.paymentsdk.response.domain.dto

import com.braberix.api.paymentsdk.response.domain.UnMaskedPan

interface CardPanResponse {
    var unMaskedPan: UnMaskedPan?
}
