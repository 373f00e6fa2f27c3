/*
 * Turns the money remittance fields of a Viscus response into the SDK's MoneyRemittance; absent
 * fields become empty text.
 */
package com.braberix.api.paymentsdk.response.infrastructure.responseparser

import com.braberix.api.shared.MoneyRemittance
import com.braberix.api.shared.networking.crapi.model.moneyremittance.MoneyRemittanceFields

internal fun MoneyRemittanceFields.to(): MoneyRemittance =
    MoneyRemittance(fullName = fullName.orEmpty(), countryCode = countryCodeAlpha3.orEmpty())
